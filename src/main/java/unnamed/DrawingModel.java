package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A converted (flat) drawing as a view shows it: the root entity, the layer it is drawn on and
 * the layers of the document.
 */
public interface DrawingModel extends Entity2 {
    /**
     * The root of the converted entities.
     */
    ShapeRenderer getDrawable();

    /**
     * The layer the root is drawn on.
     */
    DxfLAYER getRenderContext();

    DxfLAYER[] getLayers();

    /**
     * The document the drawing was converted from.
     */
    DxfDocument getEntity();
}
