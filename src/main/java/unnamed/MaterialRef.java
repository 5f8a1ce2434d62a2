/*
 * Callback that passes a resolved handle to DxfLAYER.setMaterial for the layer given at
 * construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public final class MaterialRef implements HandleCallback {
    private DxfLAYER layer;

    public MaterialRef(DxfLAYER layer) {
        super();
        this.layer = layer;
    }

    public final void onResolved(Handle handle) {
        DxfLAYER.setMaterial(layer, handle);
    }
}
