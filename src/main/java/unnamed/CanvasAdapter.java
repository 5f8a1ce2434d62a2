/*
 * Implements Canvas by transforming the geometry itself and forwarding it to a Painter. One line,
 * one polyline buffer, one point and one path are reused on every call, so the objects handed to
 * the painter change on the next call. isOutside always answers false, so nothing drawn through
 * this adapter is culled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

public final class CanvasAdapter implements Canvas {
    private final Painter sink;
    private final Line2D.Double line = new Line2D.Double();
    private final HatchBoundary3 polyline = ClipUtil.createHatchBoundary ( 1024 );
    private final Point2D2 point = new Point2D2();
    private final PathBuilder path = ClipUtil.create(0);

    public CanvasAdapter ( Painter sink ) {
        this.sink = sink;
    }

    public final void drawLine( Point2D2 p0, Point2D2 p1,
                                AffineMatrix3 matrix, Color c ) {
        // The single scratch point is transformed for p0, and its coordinates are copied out
        // before the same point is reused for p1.
        point.set ( p0 );
        matrix.transform ( point );
        double x0 = point.x;
        double y0 = point.y;
        point.set ( p1 );
        matrix.transform ( point );
        line.setLine(x0, y0, point.x, point.y);
        sink.draw ( line, c, false );
    }

    public final void drawPolyline(
            Point2D2[] points,
            int count,
            AffineMatrix3 matrix,
            Color c,
            DrawMode mode ) {
        // The shared buffer is cleared before it is filled, so no points are left over from the
        // previous call.
        polyline.reset ();
        polyline.setCount ( count );
        polyline.setClosed ( mode.isClosed() );
        for ( int i = 0; i < count; i++ ) {
            point.set ( points[i] );
            matrix.transform ( point );
            polyline.add(point.x, point.y);
        }
        // When count is 0 the buffer stays empty and nothing is drawn.
        if(polyline.size() > 0) {
            // For a closed mode the first point is appended again unless the buffer already
            // reports itself closed; for example, 3 points are sent as 4 coordinates ending back
            // at the start.
            if ( mode.isClosed() && !polyline.isClosed () ) {
                point.set ( points[ 0 ] );
                matrix.transform ( point );
                polyline.add(point.x, point.y);
            }
            sink.draw ( polyline, c, mode.isFilled () );
        }
    }


    public final void drawShape( Shape shape,
                                 AffineMatrix3 matrix,
                                 Color c,
                                 boolean drawSymbols ) {

        // java.awt.geom.AffineTransform takes its six values in the order m00, m10, m01, m11, m02,
        // m12, which is why the getters are listed in this order.
        AffineTransform transform = new AffineTransform ( matrix.getM00 (), matrix.getM10 (), matrix.getM01 (), matrix.getM11 (), matrix.getM02 (), matrix.getM12 () );
        path.reset ();
        path.append ( shape, false );
        path.transform ( transform );
        sink.draw ( path, c, drawSymbols );
    }


    public final void save() {
        sink.save ();
    }

    public final void restore() {
        sink.restore ();
    }

    public final boolean isOutside( final AffineMatrix3 matrix, final Extent bb ) {
        // Always false: this canvas never culls.
        return false;
    }
}
