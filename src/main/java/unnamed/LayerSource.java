package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A named set of layers, e.g. of a loaded document.
 */
public interface LayerSource {
    DxfLAYER[] getLayers();

    String getName();

    /**
     * The layer entities without a layer of their own are drawn on.
     */
    DxfLAYER getActiveLayer();

    /**
     * The document, if kept; may be null.
     */
    DxfDocument getAttributes();
}
