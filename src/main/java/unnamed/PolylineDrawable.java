package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * Draws a contour as one polyline, or, once it is built, as separate open segment outlines.
 */
final class PolylineDrawable extends DrawableNode {
    private final Point2D2[] points;
    private final Outline[] segments;
    private final boolean closed;

    public PolylineDrawable( final Contour pl ) {
        this.points = pl.getPoints();
        if(pl.isBuilt()) {
            VertexChain[] parts = pl.getParts();
            this.segments = new Outline[parts.length];
            for ( int c = 0; c < segments.length; c++ ) {
                segments[c] = new Outline( parts[c] );
            }
        }
        else {
            this.segments = null;
        }
        this.closed = pl.isClosed();
    }


    @Override
    public final void setSpace( final AffineMatrix3 ax ) {
        // Transforms the points in place, so applying it twice compounds.
        for(Point2D2 p : points) {
            ax.transform(p);
        }
        if(segments != null) {
            for ( Outline segment : segments ) {
                segment.visit ( ax );
            }
        }
    }

    public final void draw( final EntityStyle frame,
                            final Canvas aa,
                            final AffineMatrix3 wc,
                            final DxfLAYER layer,
                            final DxfColor color
    ) {
        if ( segments == null ) {
            if ( isVisible ( frame.getMode (), frame, layer ) ) {
                Point2D2[] p12 = points;
                DxfColor cols = resolveColor ( frame.getMode (), color, layer );
                DxfLAYER layerr = mapLayer ( layer );
                Color cl = frame.getColor ( cols, layerr );
                DrawMode drawmode = closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN;

                // The unbuilt contour is drawn as one polyline, closed or open to match the
                // contour.
                aa.drawPolyline ( p12, p12.length, wc, cl, drawmode );
            }
        }
        else {
            if ( isVisible ( frame.getMode (), frame, layer ) ) {
                DxfColor c2 = resolveColor ( frame.getMode (), color, layer );
                Color cl = frame.getColor ( c2, mapLayer ( layer ) );

                for ( Outline segment : segments ) {
                    Point2D2[] p1 = segment.points;
                    // Built segments are always drawn open, whatever closed says.
                    aa.drawPolyline ( p1, p1.length, wc, cl, DrawMode.DRAW_OPEN);
                }
            }
        }
    }

    @Override
    public final void drawSegment ( final EntityStyle frame,
                                    final Canvas aa,
                                    final AffineMatrix3 wc,
                                    final DxfLAYER layer,
                                    final DxfColor color,
                                    final int start,
                                    final int end ) {
        // The whole polyline is drawn once, and only for a range starting at 0.
        if ( start == 0 ) {
            draw ( frame, aa, wc, layer, color );
        }
    }


    public final int hitTest( EntityStyle frame,
                              Sink sink,
                              AffineMatrix3 transform,
                              DxfLAYER fl,
                              boolean applyVisibility ) {
        if ( applyVisibility && !isVisible ( frame.getMode (), frame, fl ) ) {
            return 0;
        }

        // A null transform feeds the points unchanged.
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
        // Returns the edge count. Four points give 3 when open and 4 when closed. Zero or one
        // point returns the length.
        if ( points.length > 1 ) {
            return points.length - ( closed ? 0 : 1 );
        }
        else {
            return points.length;
        }
    }
}
