package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A converted space (model space or a layout) of a document, ready to be drawn by a view.
 */
public interface Drawing {
    String getName();

    /**
     * The layers and document the drawing was made from.
     */
    LayerSource getSource();

    /**
     * The bounds of all entities.
     */
    Extent getModelBounds();

    /**
     * True for drawings that lie in the x/y plane.
     */
    boolean is2D();

    /**
     * The bounds the drawing is shown in (the model bounds, or the paper of a layout).
     */
    Extent getBounds();

    /**
     * The root entity (a {@link Drawable2}).
     */
    Entity getRoot();

    /**
     * A simplified form drawn while the view moves; may be null.
     */
    Drawable2 getOutline();

    int getEntityCount();

    /**
     * A preview image of the given size, drawn in the given colour on transparent ground.
     */
    BufferedImage renderImage(int width, int height, Color color);

    SpaceType getSpaceType();
}
