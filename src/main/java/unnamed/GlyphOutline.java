/*
 * Converts a font glyph's contours into point arrays and draws them, either as the glyph's filled
 * shape when the glyph is rotated or as open polylines otherwise. The smooth flag given at
 * construction is reused for the advance, the shape and the path iterator, so all of them match
 * the contours.
 */
package unnamed;

import de.torrino.dxf.fonts.CharShape;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * GlyphOutline-Description: this class represents a glyph outline in form of polygons.
 */
public final class GlyphOutline {
    final CharShape glyph;
    final Point2D2[][] polygons;
    private final boolean smooth;

    public GlyphOutline(final CharShape c, final boolean mode) {
        this.glyph = c;
        float[][][] contours = c.getContours(mode);
        // An empty contour array leaves polygons null, which makes draw do nothing.
        if(contours.length > 0) {
            polygons = new Point2D2[contours.length][];
            for(int k = 0 ; k < contours.length ; k++) {
                polygons[k] = new Point2D2[contours[k].length];
                for(int i = 0 ; i < contours[k].length ; i++)
                    polygons[k][i] = new Point2D2(contours[k][i][0], contours[k][i][1]);
            }
        } else 
            polygons = null;
        this.smooth = mode;
    }
    
    /**
     * The advance is taken from the glyph in the same smooth mode as the contours.
     */
    public final Vector2Op getBounds() {
        return glyph.getAdvance(smooth);
    }

    /**
     * draw-Method: if the glyph is rotated, its shape is drawn. Otherwise the
     * polygons of the glyph are drawn as open polylines.
     */
    public final void draw(Canvas canvas, AffineMatrix3 m3, Color dc) {
        if(polygons != null) {
            if(glyph.isRotated())
                canvas.drawShape(glyph.getShape(smooth), m3, dc, true);
            else
                for(Point2D2[] shape : polygons)
                    canvas.drawPolyline(shape, shape.length, m3, dc, DrawMode.DRAW_OPEN);
        }
    }
    
    /**
     * Returns the glyph's outline shifted by the given offsets, or null when there is no glyph.
     */
    public final PathIterator getPathIterator2(final double offX, final double offY) {
        if(glyph != null)
            return glyph.getShape(smooth).getPathIterator(AffineTransform.getTranslateInstance(offX, offY));
        else
            return null;
    }
}
