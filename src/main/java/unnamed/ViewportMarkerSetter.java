/*
 * Callback that passes a resolved handle to DxfVIEWPORT.bindOrthographicUcsHandle for the viewport
 * given at construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfVIEWPORT;

public final class ViewportMarkerSetter implements HandleCallback {
    private DxfVIEWPORT viewport;

    public ViewportMarkerSetter(DxfVIEWPORT v) {
        viewport = v;
    }

    public final void onResolved(Handle handle) {
        DxfVIEWPORT.bindOrthographicUcsHandle(viewport, handle);
    }
}
