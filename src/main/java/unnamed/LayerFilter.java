package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Filters a layer.
 */
public interface LayerFilter {

    /**
     * Determines if the layer is accepted or not.
     * @param layer the layer to examine
     * @return true if accepted, and false if filtered out
     */
    boolean accepts(DxfLAYER layer);
}
