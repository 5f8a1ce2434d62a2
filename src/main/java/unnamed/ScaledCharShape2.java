/*
 * Wraps a shape code as a character shape whose scaled outline and advance are computed once at
 * 1/scale, while unscaled requests fall through to the base class.
 */
package unnamed;

import de.torrino.dxf.fonts.DxfCharShape;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

final class ScaledCharShape2 extends DxfCharShape
{
    private final Shape scaledShape;
    private final Vector2Op scaledOrigin;

    public ScaledCharShape2(ShapeCode shape, float scale, Shape scaleShape, Point2D scaleOrigin)
    {
        // Hands the base the given origin divided by scale, so x 20 at scale 10 becomes 2, plus
        // the given shape and a 1/scale transform.
        super(shape.getShapeNumber(), scaleOrigin.getX() / (double) scale, scaleOrigin.getY() / (double) scale,
              scaleShape,
              AffineTransform.getScaleInstance(1 / scale, 1 / scale),
              null);
        Point2D originPoint = new Point2D.Double();
        // Rebuilds the outline from the shape code itself; getShape writes into originPoint, which
        // then gives the scaled advance.
        this.scaledShape = toPath(shape.getShape(true, originPoint), AffineTransform.getScaleInstance(1 / scale, 1 / scale));
        this.scaledOrigin = new Vector2Value(originPoint.getX() / scale,
                                            originPoint.getY() / scale);
    }

    @Override
    public final Vector2Op getAdvance(boolean scaled)
    {
        return scaled ? this.scaledOrigin : super.getAdvance(scaled);
    }

    @Override
    public final Shape getShape(boolean scaled)
    {
        return scaled ? this.scaledShape : super.getShape(scaled);
    }

    @Override
    public final float[][][] getContours(boolean scaled)
    {
        // Scaled contours are flattened again from the stored outline on each call.
        return scaled ? flattenToContours(this.scaledShape, null) : super.getContours(scaled);
    }
}
// End of ScaledCharShape2.java
