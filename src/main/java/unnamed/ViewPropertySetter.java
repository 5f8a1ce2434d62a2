/*
 * Callback that passes a resolved handle to DxfVIEW.bindBaseHandle for the view given at
 * construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfVIEW;

public final class ViewPropertySetter implements HandleCallback {
    private DxfVIEW view;

    public ViewPropertySetter(DxfVIEW v) {
        view = v;
    }

    public final void onResolved(Handle handle) {
        DxfVIEW.bindBaseHandle(view, handle);
    }
}
