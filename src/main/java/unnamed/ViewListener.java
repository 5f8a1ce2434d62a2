package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * The drawings (model and layouts) of one loaded document, one of which is shown.
 */
public interface ViewListener {
    /**
     * The drawing shown.
     */
    Drawing getDrawing();

    Drawing getActiveDrawing();

    Drawing[] getDrawings();

    /**
     * The layer entities without a layer of their own are drawn on.
     */
    DxfLAYER getLayer();

    DxfLAYER[] getLayers();

    DxfDocument getModel();
}
