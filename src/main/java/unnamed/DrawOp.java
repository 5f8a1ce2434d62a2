package unnamed;

import java.awt.Shape;

/**
 * An image primitive: an image pyramid, the clip shape in image coordinates and the transform
 * from image to current coordinates.
 */
public final class DrawOp {
    public final ImagePyramid pyramid;
    public final Shape clip;
    public final Transform4 transform;

    public DrawOp(ImagePyramid pyramid, Shape clip, Transform4 transform) {
        this.pyramid = pyramid;
        this.clip = clip;
        this.transform = transform;
    }

    /**
     * The whole image (its bounds shape) under the transform.
     */
    public DrawOp(ImagePyramid pyramid, Transform4 transform) {
        this(pyramid, pyramid.getBounds(), transform);
    }

    /**
     * The same primitive with its image reduced to the given resolution.
     */
    public DrawOp(DrawOp op, int resolution) {
        this(op.pyramid.withResolution(resolution), op.clip, op.transform);
    }

    public final DrawOp transformBy(Transform4 t) {
        return new DrawOp(pyramid, clip, t.multiply(transform));
    }

    /**
     * The clip shape with the transform of this primitive.
     */
    public final TransformedShape getShape() {
        return new TransformedShape(clip, transform);
    }

    /** Same as {@link #getShape()}. */
    public final TransformedShape getTransformedShape() {
        return getShape();
    }

    /**
     * The bounds of the clip shape, in current coordinates.
     */
    public final Extent getExtent() {
        return ClipUtil.transformExtent(transform, new BoundingBox(clip.getBounds2D()));
    }

    /** Same as {@link #getExtent()}. */
    public final Extent getBounds() {
        return getExtent();
    }
}
