/*
 * Drawable for a contour without width. It keeps the contour's points and, when the contour
 * reports that it is built, one Outline per part. Drawing draws each part as an open polyline, or
 * else the whole point list as one polyline that is open or closed like the contour. setSpace
 * transforms the stored points and parts in place. hitTest feeds each point to a sink and returns
 * the number of edges.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

final class PolylineDrawable extends DrawableNode {
    private final Point2D2[] points;
    private final Outline[] segments;
    private final boolean closed;

    public PolylineDrawable( final Contour contour ) {
        this.points = contour.getPoints();
        // A built contour is drawn part by part; otherwise segments stays null and draw uses the
        // plain point list.
        if(contour.isBuilt()) {
            VertexChain[] parts = contour.getParts();
            this.segments = new Outline[parts.length];
            for ( int c = 0; c < segments.length; c++ ) {
                segments[c] = new Outline( parts[c] );
            }
        }
        else {
            this.segments = null;
        }
        this.closed = contour.isClosed();
    }


    @Override
    public final void setSpace( final AffineMatrix3 m ) {
        // The points are changed in place, so each call stacks another transform on top of the
        // last.
        for(Point2D2 p : points) {
            m.transform(p);
        }
        if(segments != null) {
            for ( Outline segment : segments ) {
                segment.visit ( m );
            }
        }
    }

    public final void draw( final EntityStyle style,
                            final Canvas canvas,
                            final AffineMatrix3 m,
                            final DxfLAYER layer,
                            final DxfColor color
    ) {
        if ( segments == null ) {
            if ( isVisible ( style.getMode (), style, layer ) ) {
                DxfColor resolvedColor = resolveColor ( style.getMode (), color, layer );
                DxfLAYER resolvedLayer = mapLayer ( layer );
                Color lineColor = style.getColor ( resolvedColor, resolvedLayer );
                // Only the plain point list follows the contour's closed flag.
                DrawMode drawmode = closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN;

                canvas.drawPolyline ( points, points.length, m, lineColor, drawmode );
            }
        }
        else {
            if ( isVisible ( style.getMode (), style, layer ) ) {
                DxfColor resolvedColor = resolveColor ( style.getMode (), color, layer );
                Color lineColor = style.getColor ( resolvedColor, mapLayer ( layer ) );

                for ( Outline segment : segments ) {
                    Point2D2[] segmentPoints = segment.points;
                    // Parts are always drawn open, even when the contour is closed.
                    canvas.drawPolyline ( segmentPoints, segmentPoints.length, m, lineColor, DrawMode.DRAW_OPEN);
                }
            }
        }
    }

    @Override
    public final void drawSegment ( final EntityStyle style,
                                    final Canvas canvas,
                                    final AffineMatrix3 m,
                                    final DxfLAYER layer,
                                    final DxfColor color,
                                    final int start,
                                    final int end ) {
        // Only a range that starts at 0 draws, and it draws everything.
        if ( start == 0 ) {
            draw ( style, canvas, m, layer, color );
        }
    }


    public final int hitTest( EntityStyle style,
                              Sink sink,
                              AffineMatrix3 transform,
                              DxfLAYER layer,
                              boolean applyVisibility ) {
        // Visibility is checked only when applyVisibility is set.
        if ( applyVisibility && !isVisible ( style.getMode (), style, layer ) ) {
            return 0;
        }

        // With no transform the stored points go to the sink unchanged.
        if ( transform == null ) {
            for ( Point2D2 point : points ) {
                sink.accept ( point );
            }
        }
        else {
            for ( Point2D2 point : points ) {
                sink.accept ( transform.transformPoint ( point ) );
            }
        }
        if ( points.length > 1 ) {
            // The result is the number of edges: 4 points give 4 when closed and 3 when open; a
            // single point gives 1 and no points give 0.
            return points.length - ( closed ? 0 : 1 );
        }
        else {
            return points.length;
        }
    }
}
