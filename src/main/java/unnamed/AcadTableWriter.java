/*
 * Callback that takes a resolved handle and links it to the stored table through
 * DxfACAD_TABLE.linkReferencedObject.
 */
package unnamed;

import de.torrino.dxf.file.DxfACAD_TABLE;

/**
 * Resolves a Table Handle.
 */
public final class AcadTableWriter implements HandleCallback {
    private DxfACAD_TABLE table;

    public AcadTableWriter(DxfACAD_TABLE table) {
        this.table = table;
    }

    public final void onResolved(Handle handle) {
        DxfACAD_TABLE.linkReferencedObject(table, handle);
    }
}
