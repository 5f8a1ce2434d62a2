/*
 * Callback that passes a resolved handle to DxfVPORT.resolveOwner for the vport given at
 * construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfVPORT;

public final class VportPropertySetter implements HandleCallback {

    private DxfVPORT vport;

    public VportPropertySetter(DxfVPORT v) {
        vport = v;
    }

    public final void onResolved(Handle handle) {
        DxfVPORT.resolveOwner(vport, handle);
    }
}
