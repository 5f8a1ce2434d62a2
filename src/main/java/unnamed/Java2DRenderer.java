package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * A painter drawing onto a Graphics2D.
 */
public final class Java2DRenderer implements Painter {
    /** Draws with the hints the graphics has. */
    public static final int STANDARD = 0;
    /** Same as STANDARD. */
    public static final int DEFAULT_MODE = STANDARD;

    private Graphics2D graphics;
    private final List saved = new ArrayList();

    public Java2DRenderer(Graphics2D graphics) {
        this(graphics, STANDARD);
    }

    /**
     * @param mode the drawing mode; {@link #STANDARD} is the only one
     */
    public Java2DRenderer(Graphics2D graphics, int mode) {
        this.graphics = graphics;
    }

    public final void begin() {
    }

    public final void end() {
        // drop states a caller left saved
        while (!saved.isEmpty()) {
            restore();
        }
    }

    public final void drawPath(Shape shape, Color color, boolean filled) {
        graphics.setColor(color);
        if (filled) {
            graphics.fill(shape);
        } else {
            graphics.draw(shape);
        }
    }

    public final void drawImage(ImagePyramid image, Shape clip, AffineMatrix3 transform) {
        image.draw(graphics, transform, clip);
    }

    public final void save() {
        saved.add(graphics);
        graphics = (Graphics2D) graphics.create();
    }

    public final void restore() {
        if (!saved.isEmpty()) {
            graphics.dispose();
            graphics = (Graphics2D) saved.remove(saved.size() - 1);
        }
    }
}
