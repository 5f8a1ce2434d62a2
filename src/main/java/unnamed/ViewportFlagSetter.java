/*
 * Callback that passes a resolved handle to DxfVIEWPORT.bindNamedUcsHandle for the viewport given
 * at construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfVIEWPORT;

public final class ViewportFlagSetter implements HandleCallback {

    private DxfVIEWPORT viewport;

    public ViewportFlagSetter(DxfVIEWPORT v) {
        viewport = v;
    }

    public final void onResolved(Handle handle) {
        DxfVIEWPORT.bindNamedUcsHandle(viewport, handle);
    }
}
