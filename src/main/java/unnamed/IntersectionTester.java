/*
 * Canvas that paints nothing and instead sets hit when any line, polyline or shape, after its
 * matrix is applied, intersects a fixed rectangle. Callers run an ordinary draw path against it
 * and then read hit. Once set, the flag stays true for all later calls. Save and restore do
 * nothing, and isOutside lets drawables skip geometry whose transformed extent does not overlap
 * the rectangle.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public final class IntersectionTester implements Canvas {
    private Rectangle2D bounds;
    /**
     * Package-visible result flag; this class never sets it back to false.
     */
    boolean hit = false;

    public IntersectionTester( Rectangle2D bounds ) {
        this.bounds = bounds;
    }

    public final void drawLine( Point2D2 p0,
                                Point2D2 p1,
                                AffineMatrix3 matrix,
                                Color c ) {
        p0 = matrix.transformPoint( p0 );
        p1 = matrix.transformPoint( p1 );

        Line2D.Double line = new Line2D.Double(p0.x, p0.y, p1.x, p1.y);
        if(line.intersects ( bounds )) {
            hit = true;
        }
    }

    public final void drawPolyline(
            Point2D2[] points,
            int count,
            AffineMatrix3 matrix,
            Color c,
            DrawMode mode) {
        // Unlike CanvasAdapter, each call makes a fresh buffer sized for count points.
        Point2D2 point = new Point2D2();
        HatchBoundary3 b = ClipUtil.createHatchBoundary( count );

        for ( int i = 0; i < count; i++ ) {
            point.set ( points[ i ] );
            matrix.transform ( point );
            b.add ( point );
        }

        // Marking the buffer closed adds the edge from the last point back to the first to the
        // test.
        if(mode.isClosed()) {
            b.setClosed( true );
        }

        if(b.intersects ( bounds )) {
            hit = true;
        }

    }

    public final void drawShape ( Shape shape,
                                  AffineMatrix3 matrix,
                                  Color c,
                                  boolean symb ) {
        Point2D2 p1 = new Point2D2();
        double[] cp = new double[6];
        PathBuilder path = ClipUtil.create(0);

        // The path iterator applies the matrix itself, so cp already holds transformed coordinates
        // that are copied into a PathBuilder.
        for(PathIterator it = shape.getPathIterator(matrix.toAffineTransform()); !it.isDone(); it.next()) {
            switch ( it.currentSegment( cp ) ) {
            case PathIterator.SEG_MOVETO:
                p1.x = cp[0];
                p1.y = cp[1];
                path.moveTo ( p1 );
                break;

            case PathIterator.SEG_LINETO:
                p1.x = cp[0];
                p1.y = cp[1];
                path.lineTo ( p1 );
                break;

            // For a quad segment cp[0..1] is the control point and cp[2..3] the end point; they
            // are passed on in that order.
            case PathIterator.SEG_QUADTO:
                p1.x = cp[0];
                p1.y = cp[1];

                double oldX = p1.x;
                double oldY = p1.y;

                p1.x = cp[2];
                p1.y = cp[3];

                path.quadTo(oldX, oldY, p1.x, p1.y);
                break;

            // For a cubic segment cp holds two control points and then the end point, in six
            // values.
            case PathIterator.SEG_CUBICTO:
                p1.x = cp[0];
                p1.y = cp[1];

                oldX = p1.x;
                oldY = p1.y;

                p1.x = cp[2];
                p1.y = cp[3];

                double oldX2 = p1.x;
                double oldY2 = p1.y;

                p1.x = cp[4];
                p1.y = cp[5];

                path.cubicTo(oldX, oldY, oldX2, oldY2, p1.x, p1.y);
                break;

            case PathIterator.SEG_CLOSE:
                path.closePath ();
                break;

            default:
                break;
            }
        }

        if ( path.intersects ( bounds ) ) {
            hit = true;
        }
    }

    public final void save() {
    }

    public final void restore() {
    }

    /**
     * True only when ClipUtil reports that the rectangle and the extent under wc do not overlap.
     */
    public final boolean isOutside( final AffineMatrix3 wc, final Extent bb ) {
        if(!ClipUtil.overlaps ( bounds, wc, bb )) {
            return true;
        }
        return false;
    }
}
