/*
 * Callback that, once a handle resolves, stores it as the image definition reactor of the wrapped
 * DxfIMAGE entity.
 */
package unnamed;

import de.torrino.dxf.file.DxfIMAGE;

public final class ImageRemoveAdapter implements HandleCallback {

    private DxfIMAGE image;

    public ImageRemoveAdapter(DxfIMAGE image) {
        this.image = image;
    }

    public final void onResolved(final Handle handle) {
        DxfIMAGE.setImageDefReactor(this.image, handle);
    }
}
