/*
 * Callback that passes a resolved handle, together with the table collection given at
 * construction, to DxfTables$TableCollection.passThrough.
 */
package unnamed;

import de.torrino.dxf.file.DxfTables$TableCollection;

public final class TableCollectionSetter implements HandleCallback {
    private DxfTables$TableCollection  tables;

    public TableCollectionSetter(DxfTables$TableCollection tc) {
        super();
        tables = tc;
    }

    public final void onResolved(Handle handle) {
        DxfTables$TableCollection.passThrough(tables, handle);
    }
}
