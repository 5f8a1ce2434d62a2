package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Base of renderers which transform the primitives they receive and pass them on to a parent
 * {@link Canvas2}. Subclasses decide in the accept methods what reaches the parent.
 */
public abstract class TransformingSink implements Renderer {
    protected Canvas2 parent;

    /**
     * The clipping flag: set while primitives are known to lie inside the view.
     */
    protected boolean enabled;

    private Transform4[] stack = new Transform4[16];
    private int depth;
    private int objectCount;
    private int reduceFactor = 1;
    private int callCount;

    protected TransformingSink() {
        this(Canvas2.NULL_CANVAS);
    }

    protected TransformingSink(Canvas2 parent) {
        this.parent = parent;
        this.stack[0] = Transform4.IDENTITY;
    }

    protected TransformingSink(Canvas2 parent, Transform4 transform) {
        this(parent);
        pushTransform(transform);
    }

    protected abstract boolean acceptLine(Vector3d from, Vector3d to, Color color);

    protected abstract boolean acceptPolygon(Vector3d[] points, int count, Color color, DrawMode mode);

    protected abstract boolean acceptFace(TransformedShape shape, Color color, boolean filled);

    protected abstract boolean acceptPrimitive(DrawOp op);

    public abstract void beginDrawing();

    public abstract void endDrawing();

    public abstract ClipResult classify(Extent extent);

    public abstract Rectangle2D getBounds();

    public final void pushTransform(Transform4 transform) {
        if (depth + 1 == stack.length) {
            final Transform4[] grown = new Transform4[2 * stack.length];
            System.arraycopy(stack, 0, grown, 0, stack.length);
            stack = grown;
        }
        stack[depth + 1] = stack[depth].multiply(transform);
        ++depth;
    }

    public final void popTransform() {
        if (depth > 0) {
            stack[depth--] = null;
        }
    }

    public final Transform4 getTransform() {
        return stack[depth];
    }

    /**
     * Replaces the transform stack by the one transform.
     */
    protected final void setTransform(Transform4 transform) {
        for (int i = depth; i > 0; i--) {
            stack[i] = null;
        }
        depth = 0;
        stack[0] = transform;
    }

    /**
     * The projection onto the parent; identity unless a subclass projects.
     */
    protected Transform4 createTransform() {
        return Transform4.IDENTITY;
    }

    /**
     * The current transform followed by the projection.
     */
    protected final Transform4 getScreenTransform() {
        return createTransform().multiply(getTransform());
    }

    public Transform4 getEffectiveTransform() {
        return getScreenTransform();
    }

    public final boolean isClipping() {
        return enabled;
    }

    public final void setClipping(boolean clipping) {
        this.enabled = clipping;
    }

    /**
     * With a reduce factor n, only every n-th call goes on.
     */
    private boolean skip() {
        return reduceFactor > 1 && (callCount++ % reduceFactor) != 0;
    }

    public final void drawLine(Vector3d from, Vector3d to, Color color) {
        if (!skip() && acceptLine(from, to, color)) {
            objectCount++;
        }
    }

    public final void drawPolygon(Vector3d[] points, int count, Color color, DrawMode mode) {
        if (!skip() && acceptPolygon(points, count, color, mode)) {
            objectCount++;
        }
    }

    public final void drawShape(TransformedShape shape, Color color, boolean filled) {
        if (!skip() && acceptFace(shape, color, filled)) {
            objectCount++;
        }
    }

    public final void drawPrimitive(DrawOp op) {
        if (!skip() && acceptPrimitive(op)) {
            objectCount++;
        }
    }

    public final int getObjectCount() {
        return objectCount;
    }

    public final void setReduceFactor(int factor) {
        this.reduceFactor = Math.max(1, factor);
        this.callCount = 0;
    }

    public final void setCanvas(Canvas2 canvas) {
        this.parent = canvas != null ? canvas : Canvas2.NULL_CANVAS;
    }

    /**
     * The clone gets its own transform stack.
     */
    public Object clone() {
        try {
            final TransformingSink copy = (TransformingSink) super.clone();
            copy.stack = stack.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
