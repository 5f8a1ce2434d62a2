package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Receives the primitives of drawables in model coordinates, keeps a stack of transforms and
 * the clipping state, and hands the primitives on to a {@link Canvas2}.
 */
public interface Renderer extends Cloneable {
    void pushTransform(Transform4 transform);

    void popTransform();

    /**
     * The product of all pushed transforms.
     */
    Transform4 getTransform();

    /**
     * The transform the primitives reach the output with.
     */
    Transform4 getEffectiveTransform();

    /**
     * True while the current primitives are known to be inside the view, so no clipping is
     * needed.
     */
    boolean isClipping();

    void setClipping(boolean clipping);

    void drawLine(Vector3d from, Vector3d to, Color color);

    void drawPolygon(Vector3d[] points, int count, Color color, DrawMode mode);

    void drawShape(TransformedShape shape, Color color, boolean filled);

    void drawPrimitive(DrawOp op);

    void beginDrawing();

    void endDrawing();

    /**
     * Classifies an extent in current coordinates against the view.
     */
    ClipResult classify(Extent extent);

    Rectangle2D getBounds();

    /**
     * The number of primitives that reached the output so far.
     */
    int getObjectCount();

    /**
     * Draws only every n-th primitive (1 draws all).
     */
    void setReduceFactor(int factor);

    void setCanvas(Canvas2 canvas);

    Object clone();
}
