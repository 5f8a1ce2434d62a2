/*
 * Callback that links a resolved handle to the stored solid as its history object, through
 * Dxf3DSOLID.linkHistoryObject.
 */
package unnamed;

import de.torrino.dxf.file.Dxf3DSOLID;

/**
 * Resolves a SOLID Handle
 */
public final class Solid3DWriter implements HandleCallback {
    private Dxf3DSOLID solid;

    public Solid3DWriter(Dxf3DSOLID solid) {
        this.solid = solid;
    }

    public final void onResolved(Handle handle) {
        Dxf3DSOLID.linkHistoryObject(solid, handle);
    }
}
