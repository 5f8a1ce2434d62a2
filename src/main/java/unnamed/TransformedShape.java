/*
 * Pairs a Java2D shape with a 3D transform and lazily computes the bounds of its transformed
 * points. Apart from the cached bounds, an instance does not change after construction, and
 * transformBy returns a new instance.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.PathIterator;

public final class TransformedShape
{
    final Shape shape;
    final Transform4 transform;
    private Extent bounds;

    public TransformedShape(Shape shape) {
        this(shape, Transform4.IDENTITY);
    }

    public TransformedShape(Shape shape, Transform4 transform) {
        this.shape = shape;
        // A null transform is replaced by the identity, so later code uses the transform without
        // checks.
        this.transform = (transform == null) ? Transform4.IDENTITY : transform;
    }

    /**
     * Computed once and cached. The method is synchronized so that concurrent first calls do not
     * race on the cache.
     */
    public final synchronized Extent getBounds() {
        if (bounds == null) {
            BoundingBox box = new BoundingBox();
            double[] coords = new double[6];
            Vector3d vector = new Vector3d();
            PathIterator boundary = shape.getPathIterator(null);
            while (!boundary.isDone()) {
                // Cases fall through. A cubic adds its end point and both control points, a quad
                // adds its end point and control point, and a move or line adds one point. The
                // control points keep the box around the curve, possibly larger than it, and close
                // segments add nothing.
                switch (boundary.currentSegment(coords)) {
                case PathIterator.SEG_CUBICTO:
                    vector.set(coords[4], coords[5], 0.0);
                    transform.transformInPlace(vector);
                    box.add(vector);
                case PathIterator.SEG_QUADTO:
                    vector.set(coords[2], coords[3], 0.0);
                    transform.transformInPlace(vector);
                    box.add(vector);
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    vector.set(coords[0], coords[1], 0.0);
                    transform.transformInPlace(vector);
                    box.add(vector);
                    break;
                default:
                    break;
                }
                boundary.next();
            }
            bounds = box;
        }
        return bounds;
    }

    public final TransformedShape transformBy(Transform4 transform) {
        return new TransformedShape(shape, transform.concat(this.transform));
    }

    public final Shape getTransformedShape() {
        return ClipUtil.transformShape(shape, transform);
    }
}
