package unnamed;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Stack;

/**
 * Contains the draw state of a SHX shape.
 */
final class ShxDrawState
{
    final boolean outlineMode;
    final PathBuilder path;
    final ShxFont font;
    /**
     * Holds Point2D values; its bottom entry is the origin pushed by the constructor.
     */
    final Stack positionStack = new Stack();
    private boolean penDown;
    double scaleX = 1.0;
    double scaleY = 1.0;
    /**
     * The current pen position in shape units, starting at the origin.
     */
    Point2D position = new Point();
    /**
     * Set by the negate command and cleared by the next shouldExecute call.
     */
    boolean skipNext = false;

    public ShxDrawState(ShxFont font, boolean outlineMode)
    {
        this.path = ClipUtil.createPathBuilder();
        this.font = font;
        this.outlineMode = outlineMode;
        // The base entry lets a pop with no matching push return to the origin.
        pushPosition();
        // The pen starts down, which also moves the path to the origin so the first segment has a
        // start.
        setPenDown(true);
    }

    public final void setPenDown(boolean values)
    {
        penDown = values;
        if (values)
            {
                // Lowering the pen starts a new subpath at the current point; raising it only
                // records the state.
                path.moveTo((float) position.getX(),
                            (float) position.getY());
            }
    }

    public final void pushPosition()
    {
        positionStack.push(position);
    }

    public final void drawShape(Shape shape, Point2D size)
    {
        // Shape coordinates are scaled by scaleX/scaleY first, then offset by the current
        // position.
        AffineTransform at = AffineTransform.getTranslateInstance(position.getX(), position.getY());
        at.scale(scaleX, scaleY);
        PathIterator i = shape.getPathIterator(at);
        path.append(i, false);
        // Advances by size times the current scale, e.g. size (10,0) at scale 0.5 moves 5 units
        // right.
        position = new Point2D.Double(position.getX() + size.getX() * scaleX,
                                      position.getY() + size.getY() * scaleY);
    }

    public final boolean shouldExecute()
    {
        // Returns false exactly once after a skip request, then clears it.
        if (skipNext)
            {
                skipNext = false;
                return false;
            }
        else
            {
                return true;
            }
    }

    public final void drawLineBy(double xOffset, double yOffset)
    {
        // Offsets are scaled, e.g. dx 4 at scaleX 0.25 moves one unit.
        double x = position.getX() + scaleX * (double) xOffset;
        double y = position.getY() + scaleY * (double) yOffset;
        if (penDown)
            {
                path.lineTo((float) x, (float) y);
            }
        else
            {
                // With the pen up, the path moves without a segment.
                path.moveTo((float) x, (float) y);
            }
        position = new Point2D.Double(x, y);
    }

    public final void drawArc(double radius, double startAngle, double sweepAngle)
    {
        // The centre lies relative to the current point, which sits on the circle at startAngle
        // degrees.
        Point2D center = new Point2D.Double(-radius * Math.cos(Math.toRadians(startAngle)),
                                            -radius * Math.sin(Math.toRadians(startAngle)));
        Point2D endPoint = new Point2D.Double(position.getX() + scaleX * (center.getX() + radius * Math.cos(Math.toRadians(startAngle + sweepAngle))),
                                              position.getY() + scaleY * (center.getY() + radius * Math.sin(Math.toRadians(startAngle + sweepAngle))));
        if (penDown)
            {
                // Arc2D measures angles with y pointing down, hence the negated angles.
                Arc2D shape = new Arc2D.Double(center.getX() - radius,
                                               center.getY() - radius,
                                               radius * 2.0,
                                               radius * 2.0,
                                               -startAngle,
                                               -sweepAngle,
                                               Arc2D.OPEN);
                // Drawn with zero advance; the position is then set to the computed end point.
                drawShape(shape, new Point2D.Double());
                position = endPoint;
            }
        // The position advances to the arc end whether or not anything was drawn.
        position = endPoint;
    }

    /**
     * Draws an arc from the current position to a position based on the given offset described by the bulge factor
     * @param dx the offset to the end point of the arc in x direction
     * @param dy the offset to the end point of the arc in y direction
     * @param bulge the measure for the angle described by this bulge
     */
    public final void drawBulgeArc(double dx, double dy, double bulge)
    {
        if (penDown)
            {
                // A bulge near zero is treated as a straight segment.
                if (Math.abs(bulge) <= 1e-6)
                    {
                        drawLineBy(dx, dy);
                    }
                else
                    {
                        // Compute the angle described by this arc
                        double arcAngle = 4 * Math.atan(bulge);
                        // Compute the chord length
                        double chord = Math.sqrt(dx * dx + dy * dy);
                        // compute the unit vector from start to end point
                        double chordX = dx / chord;
                        double chordY = dy / chord;
                        // Compute the radius
                        double radius = chord / (2 * Math.sin(arcAngle / 2));
                        // Compute the arc center relative to the start point
                        Point2D middle = new Point2D.Double(dx / 2 - chordY * (radius - bulge * chord / 2),
                                                            dy / 2 + chordX * (radius - bulge * chord / 2));
                        // Example: dx 2, dy 0 and bulge 1 give a 180° sweep, radius 1, centre
                        // (1,0) and arcStart 180°.
                        double arcStart = Math.atan2(-middle.getY(), -middle.getX());
                        // A negative bulge gives a negative radius; only the sweep keeps the sign,
                        // so the arc runs clockwise.
                        if (radius < 0)
                            radius = -radius;
                        drawArc(radius, Math.toDegrees(arcStart), Math.toDegrees(arcAngle));
                    }
            }
        else
            {
                // With the pen up, only the position moves, scaled like a line offset.
                position = new Point2D.Double(position.getX() + scaleX * dx,
                                              position.getY() + scaleY * dy);
            }
    }
}
// End of ShxDrawState.java
