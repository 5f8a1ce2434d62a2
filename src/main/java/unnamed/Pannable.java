package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Builds the renderer that maps a view's content onto a canvas.
 */
public interface Pannable {
    Renderer createRenderer(Canvas2 canvas);

    /**
     * A renderer limited to the given area; may be null when the view offers none.
     */
    Renderer createRenderer(Canvas2 canvas, Rectangle2D area);
}
