package unnamed;

import de.torrino.dxf.file.DxfLAYOUT;

/**
 * A <code>BaseUcsRef</code> is a {@link HandleCallback} that passes
 * the resolved {@link Handle} to its {@link DxfLAYOUT layout}.
 */
public final class BaseUcsRef implements HandleCallback {
    private DxfLAYOUT layout;

    public BaseUcsRef(DxfLAYOUT l) {
        super();
        layout = l;
    }

    /**
     * Only forwards the handle; the layout is fixed at construction.
     */
    public final void onResolved(Handle handle) {
        DxfLAYOUT.setBaseUcs(layout, handle);
    }
}
