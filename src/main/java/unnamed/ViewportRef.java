/*
 * Callback that passes a resolved handle to DxfLAYOUT.setViewport for the layout given at
 * construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYOUT;

public final class ViewportRef implements HandleCallback {

    private DxfLAYOUT layout;

    public ViewportRef(DxfLAYOUT l) {
        super();
        layout = l;
    }

    public final void onResolved(Handle handle) {
        DxfLAYOUT.setViewport(layout, handle);
    }
}
