package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Output of finished 2D geometry in device coordinates: paths, images, and the frame around a
 * drawing.
 */
public interface Painter {
    /**
     * Starts a drawing.
     */
    void begin();

    /**
     * Ends a drawing.
     */
    void end();

    /**
     * Draws the outline of the shape, or fills it.
     */
    void drawPath(Shape shape, Color color, boolean filled);

    /**
     * Draws an image, clipped to the shape, through the transform.
     */
    void drawImage(ImagePyramid image, Shape clip, AffineMatrix3 transform);

    /**
     * Saves the drawing state; {@link #restore()} brings it back.
     */
    void save();

    void restore();

    /** Same as {@link #drawPath(Shape, Color, boolean)}. */
    default void draw(Shape shape, Color color, boolean filled) {
        drawPath(shape, color, filled);
    }

    /** Same as {@link #drawPath(Shape, Color, boolean)}. */
    default void drawShape(Shape shape, Color color, boolean filled) {
        drawPath(shape, color, filled);
    }

    /** Same as {@link #drawPath(Shape, Color, boolean)}. */
    default void fillArea(Shape shape, Color color, boolean filled) {
        drawPath(shape, color, filled);
    }

    /** Starts a drawing on the area by filling it with the settings' background color. */
    default void begin(Rectangle2D area, RenderSettings settings, boolean filled) {
        fillArea(area, settings.getColor(), filled);
    }

    /** Same as {@link #begin()}. */
    default void beginFrame() {
        begin();
    }

    /** Same as {@link #end()}. */
    default void endFrame() {
        end();
    }
}
