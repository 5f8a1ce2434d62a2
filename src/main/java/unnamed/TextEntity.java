/*
 * Draws a text string as a run of cached glyph outlines, plus any line segments the entity data
 * supplies. The constructor builds a matrix scaled by height and moved to the origin, resolves
 * each token to a glyph, adds up a point count and marks the text for clipping when any glyph is
 * rotated. draw checks visibility, may skip text outside the canvas, may draw only a box when the
 * text is too small, and then draws the lines and the glyphs, moving the matrix forward by each
 * glyph's bounds times scale. getOutline and drawOutline take the same steps over a range of
 * glyphs.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.fonts.DxfFontConstants;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public final class TextEntity extends DrawableNode implements DxfFontConstants {
    /**
     * Read once when the class loads, default 8; only text with more points than this is checked
     * against the canvas.
     */
    private static final int clipLimit = Settings.getInt ( "drawtext.clip.limit", 8 );

    private AffineMatrix transform;
    private GlyphOutline [] glyphs = null;
    private OpenPolyline[] lines = null;

    private BoundingBox bounds;
    /**
     * Sum of the glyph polygon counts plus one per extra line; draw returns early while it is 0.
     */
    private       int   pointCount = 0;
    private       double scale = 1;
    private final boolean needsClip;
    private final double  minHeight;

    private final String text;

    
    public TextEntity(EntityData data) {
        text = data.getText ();
        GlyphCache fc = new GlyphCache ( data.getFont () );

        minHeight = data.getHeight ();

        boolean needsClip = false;
        final double h = data.getHeight ();
        transform = new AffineMatrix ( h * data.getScaleX (),
                                                 h * data.getScaleY (), 0, 0, h, 0 );
        Point2D2 position = data.getOrigin ();
        transform.translate ( position.x, position.y );

        // Sized for one glyph per character of the text; the loop below assumes the tokenizer
        // gives no more tokens than that.
        glyphs = new GlyphOutline[data.getText ().length ()];
        Tokenizer2 tz = new Tokenizer2 ( data.getText () );
        int i = 0;
        scale = data.getScale ();
        // the tokenizer signals the end with -1
        for ( int gi = tz.first () ; gi != -1 ; gi = tz.next (), i++ ) {
            glyphs[ i ] = fc.getGlyph ( gi, data.isSmooth () );
            pointCount += ( glyphs[ i ].polygons != null ? glyphs[ i ].polygons.length : 0 );
            // One rotated glyph is enough to wrap all glyph drawing in save and restore.
            if ( glyphs[ i ].glyph.isRotated () ) {
                needsClip = true;
            }
        }

        // Trims the array when there are fewer tokens than characters, for example 3 tokens from a
        // 5-character text leave an array of 3.
        if ( i != glyphs.length ) {
            GlyphOutline[] gl = new GlyphOutline[i];
            System.arraycopy ( glyphs, 0, gl, 0, i );
            glyphs = gl;
        }

        this.needsClip = needsClip;

        Line2D[] lineArray = data.getLines ();
        if ( lineArray.length > 0 ) {
            lines = new OpenPolyline[lineArray.length];
            // Each line becomes a two-point polyline and adds 1 to pointCount.
            for ( int c = 0; c < lineArray.length; c++ ) {
                OpenPolyline polyline = new OpenPolyline ();
                polyline.addPointXY ( lineArray[ c ].getX1 (), lineArray[ c ].getY1 () );
                polyline.addPointXY ( lineArray[ c ].getX2 (), lineArray[ c ].getY2 () );
                lines[ c ] = polyline;
            }
            pointCount += lineArray.length;
        }
        bounds = data.getBounds ();
    }

    public final void draw( final EntityStyle style,
                            final Canvas canvas,
                            final AffineMatrix3 wc,
                            final DxfLAYER layer,
                            final DxfColor color
    ) {
        // Text is drawn unless the style sets DRAW_TEXT to false.
        if ( !isVisible ( style.getMode (), style, layer ) || !style.getFlagOr ( "DRAW_TEXT", true ) ) {
            return;
        }

        if ( pointCount <= 0 ) {
            return;
        }

        final DxfLAYER mapLayer = mapLayer ( layer );
        final Color cl = style.getColor ( resolveColor ( style.getMode (), color, layer ), mapLayer );

        // With the default limit of 8, text of 8 points or fewer skips the extent check and is
        // always drawn.
        if ( pointCount > clipLimit ) {
            if ( canvas.isOutside ( wc, bounds ) ) {
                return;
            }
        }

        double so = style.getOffsetY ();

        // The text height, at least minHeight, is transformed by wc; when its length is under the
        // style offset, only the bounding rectangle is drawn. For example, height 2 with minHeight
        // 2.5 uses 2.5, and a transformed length of 3 against an offset of 5 draws the rectangle.
        if ( so > 0 && bounds.isValid () ) {
            Vector3d min = bounds.getMin ();
            Vector3d max = bounds.getMax ();
            Bounds tr = wc.transformBounds ( new Bounds ( 0, Math.max ( minHeight, max.y - min.y ) ) );

            if ( tr.length () < style.getOffsetY () ) {
                Rectangle2D rect2 = new Rectangle2D.Double ( min.x, min.y, max.x - min.x, max.y - min.y );
                canvas.drawShape ( rect2, wc, cl, false );
                return;
            }
        }

        if ( lines != null ) {
            for ( OpenPolyline xt : lines ) {
                // The lines get wc only, not the text matrix, so their coordinates are already in
                // the drawing's space.
                xt.draw ( style, canvas, wc, layer, color );
            }
        }
        
        // drawGlyphs moves m forward in place; when wc is null, m is a copy, so the stored matrix
        // is not changed.
        AffineMatrix m = ( wc != null ? wc.multiply ( transform ) : new AffineMatrix ( transform ) );

        if ( needsClip ) {
            // finally makes sure restore runs even when drawing a glyph throws.
            try {
                canvas.save ();
                drawGlyphs ( canvas, m, cl );
            } finally {
                canvas.restore ();
            }
        }
        else {
            drawGlyphs ( canvas, m, cl );
        }
    }

    private void drawGlyphs(final Canvas canvas, final AffineMatrix m, final Color cl) {
        if ( glyphs.length > 0 ) {
            // Each glyph is drawn and m is then advanced by its bounds times scale, except after
            // the last one: with 3 glyphs this gives draw, advance, draw, advance, draw, stop.
            for ( int c   = 0, cnt = glyphs.length - 1; ; c++ ) {
                glyphs[ c ].draw ( canvas, m, cl );

                if ( c < cnt ) {
                    Vector2Op bounds = glyphs[ c ].getBounds ();
                    m.advance ( bounds.getX () * scale,
                                bounds.getY () * scale );
                    continue;
                }
                break;
            }
        }
    }

    @Override
    public final void drawSegment ( final EntityStyle style,
                                    final Canvas canvas,
                                    final AffineMatrix3 wc,
                                    final DxfLAYER layer,
                                    final DxfColor color,
                                    final int start,
                                    final int end ) {
        // Only a range that starts at 0 draws, and it draws the whole text.
        if(start == 0)
            draw(style, canvas, wc, layer, color);
    }

    public final int hitTest( EntityStyle style,
                              Sink sink,
                              AffineMatrix3 transform,
                              DxfLAYER layer,
                              boolean applyVisibility ) {
        if ( applyVisibility && !isVisible ( style.getMode (), style, layer ) ) {
            return 0;
        }
        return collectBoundsPoints ( sink, transform );
    }

    /**
     * Sends the four corners of the bounds, transformed by wc or by the identity when wc is null,
     * to the sink; null or invalid bounds send nothing. It returns pointCount either way.
     */
    private int collectBoundsPoints ( Sink s, AffineMatrix3 wc ) {
        if ( bounds != null && bounds.isValid () ) {
            AffineMatrix3 t = ( wc == null ? AffineMatrix3.IDENTITY : wc );
            Point2D2[] p = new Point2D2[4];
            Vector3d min = bounds.getMin ();
            Vector3d max = bounds.getMax ();

            p[ 0 ] = new Point2D2 ( min.x, min.y );
            p[ 1 ] = new Point2D2 ( max.x, min.y );
            p[ 2 ] = new Point2D2 ( min.x, max.y );
            p[ 3 ] = new Point2D2 ( max.x, max.y );

            for ( int c = 0; c < p.length; c++ ) {
                s.accept ( t.transformPoint ( p[ c ] ) );
            }
        }
        return pointCount;
    }

    @Override
    public final void setSpace( final AffineMatrix3 transform ) {
        if ( this.transform != null ) {
            // A fresh BoundingBox acts as the sink, so the new bounds span the transformed
            // corners; this has to happen before the matrix is updated below.
            if ( bounds != null && bounds.isValid () ) {
                // replace the bounds by the transformed corners
                BoundingBox b2 = new BoundingBox ();
                collectBoundsPoints ( b2, transform );
                bounds = b2;
            }
            this.transform.setFrom ( transform );
        }
        else {
            this.transform = new AffineMatrix ( transform );
        }
    }

    @Override
    public final void setColorIndex( DxfColor colorIndex ) {
        super.setColorIndex ( colorIndex );
        if ( lines != null ) {
            for ( int c = lines.length - 1; c >= 0; c-- ) {
                lines[ c ].setColorIndex ( colorIndex );
            }
        }
    }

    @Override
    public final void setLayer( DxfLAYER layer ) {
        super.setLayer ( layer );
        if ( lines != null ) {
            for ( int c = lines.length - 1; c >= 0; c-- ) {
                lines[ c ].setLayer ( layer );
            }
        }
    }

    public final String getText() {
        return text;
    }

    /**
     * Hands the text to the text search as a ShapeEntity at the given transform.
     */
    @Override
    public final void addItems( final AffineMatrix3 xForm, final java.util.Collection pickList ) {
        pickList.add ( new ShapeEntity ( xForm, new GlyphRun ( this ) ) );
    }

    /**
     * Returns the box around the glyph range starting at m0 with ml glyphs, in text units. The pen
     * first moves over the first m0 glyphs, so m0=2 and ml=3 skips glyphs 0 and 1 and covers
     * glyphs 2 to 4.
     */
    public final Shape getOutline( final int m0, final int ml ) {
        PathBuilder pb = ClipUtil.create ();
        BoundingBox bb = new BoundingBox ();

        Point2D2 tl = new Point2D2 ();

        int i0 = 0, i1 = m0;

        for ( ; i0 < i1 ; i0++ ) {
            Vector2Op bounds = glyphs[ i0 ].getBounds ();
            tl.translate ( bounds.getX () * scale,
                           bounds.getY () * scale );
        }

        bb.include ( tl );

        i1 += ml;

        for ( ; i0 < i1 ; i0++ ) {
            PathIterator pi = glyphs[ i0 ].getPathIterator2 ( tl.x, tl.y );
            if ( pi != null ) {
                pb.append ( pi, false );
            }
            Vector2Op bounds = glyphs[ i0 ].getBounds ();
            tl.translate ( bounds.getX () * scale,
                           bounds.getY () * scale );
        }

        bb.include ( tl );

        if(pb.hasPath()) {
            // fallback
            Vector22 size = bb.getSize();
            if(size.y == 0) {
                bb.include(bb.getMin().plus(new Vector22(0, minHeight, 0)));
            }
            if(size.x == 0) {
                bb.include(bb.getMin().plus(new Vector22(minHeight, 0, 0)));
            }
        }
        else {
            bb.include(new BoundingBox(pb.getBounds2D()));
        }

        Extent bounds = bb;

        if ( bb.isValid () ) {
            Vector3d min = bounds.getMin ();
            Vector22 size = bounds.getMax ().minus ( min );
            Rectangle2D rect = new Rectangle2D.Double ( min.x, min.y, size.x, size.y );

            // When the text matrix is not the identity, the rectangle is returned as a path
            // through that matrix; otherwise it is returned as it is, and null is returned when
            // the box is invalid.
            if ( transform != null && !transform.isIdentity () ) {
                pb = ClipUtil.create ();
                pb.append ( rect.getBounds2D ().getPathIterator ( transform.toAffineTransform () ), false );
                return pb;
            }

            return rect;
        }

        return null;
    }

    @Override
    public final AffineMatrix3 withTransform( AffineMatrix3 baseTransform ) {
        // Puts the text matrix after the base transform, so glyph coordinates map into the base
        // space.
        if ( this.transform != null ) {
            return baseTransform.multiply ( this.transform );
        }
        return baseTransform;
    }

    /**
     * Draws the same glyph range as getOutline, as one path through wc combined with the text
     * matrix; needsClip is passed on to the painter.
     */
    public final void drawOutline( final Painter painter,
                                   final AffineMatrix3 wc,
                                   final Color cl,
                                   final int m0,
                                   final int ml ) {
        PathBuilder pb = ClipUtil.create ();

        Bounds tl = new Bounds ();

        int i0 = 0, i1 = m0;

        for ( ; i0 < i1 ; i0++ ) {
            Vector2Op bounds = glyphs[ i0 ].getBounds ();
            tl.translate ( bounds.getX () * scale,
                           bounds.getY () * scale );
        }

        i1 += ml;

        for ( ; i0 < i1 ; i0++ ) {
            PathIterator pi = glyphs[ i0 ].getPathIterator2 ( tl.x, tl.y );
            if ( pi != null ) {
                pb.append ( pi, false );
            }
            Vector2Op bounds = glyphs[ i0 ].getBounds ();
            tl.translate ( bounds.getX () * scale,
                           bounds.getY () * scale );
        }

        painter.draw ( pb.createTransformedShape ( withTransform ( wc ).toAffineTransform () ),
                       cl,
                       needsClip );
    }
}
