/*
 * Callback that passes a resolved handle to DxfLAYOUT.setPaperSpaceBlock together with the layout
 * given at construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYOUT;

public final class PaperSpaceBlockRef implements HandleCallback {
    private DxfLAYOUT layout;

    public PaperSpaceBlockRef(DxfLAYOUT layout) {
        super();
        this.layout = layout;
    }

    public final void onResolved(Handle handle) {
        DxfLAYOUT.setPaperSpaceBlock(layout, handle);
    }
}
