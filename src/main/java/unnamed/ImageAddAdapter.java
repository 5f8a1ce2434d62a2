/*
 * Callback that, once a handle resolves, stores it as the image definition handle of the wrapped
 * DxfIMAGE entity.
 */
package unnamed;

import de.torrino.dxf.file.DxfIMAGE;

public final class ImageAddAdapter implements HandleCallback {

    private DxfIMAGE image;

    public ImageAddAdapter(DxfIMAGE image) {
        this.image = image;
    }

    public final void onResolved(final Handle handle) {
        DxfIMAGE.setImageDefHandle(this.image, handle);
    }
}
