package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Notified when one layer's visibility changes or when the whole model changes.
 */
public interface LayerListener {
    void layerChanged(DxfLAYER layer, boolean visible);

    void modelChanged(LayerModel layerModel);
}
