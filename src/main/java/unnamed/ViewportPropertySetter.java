/*
 * Callback that passes a resolved handle to DxfVIEWPORT.bindClippingBoundary for the viewport
 * given at construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfVIEWPORT;

public final class ViewportPropertySetter implements HandleCallback {

    private DxfVIEWPORT viewport;

    public ViewportPropertySetter(DxfVIEWPORT v) {
        viewport = v;
    }

    public final void onResolved(Handle handle) {
        DxfVIEWPORT.bindClippingBoundary(viewport, handle);
    }
}
