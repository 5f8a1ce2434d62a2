/*
 * Builds the outline and advance of one character of a TrueType font, scaled to a requested text
 * height. The code point is converted to UTF-16 and laid out as a glyph vector with the font's
 * render context. The outline is mapped through the font's glyph transform and the height scale,
 * and the advance is scaled by the same factor. The contour count is computed once and returned by
 * getContourCount.
 */
package unnamed;

import de.torrino.dxf.fonts.BasicCharShape;
import de.torrino.dxf.fonts.TrueTypeFont;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * A character shape from a JavaFont
 */
public final class GlyphShape extends BasicCharShape {

    private final Shape outline;

    private final float advanceX;

    private final float advanceY;

    private final int shapeKey;

    public GlyphShape(final TrueTypeFont font_, final int cp_, final double height_) {
        final Font f = TrueTypeFont.getJavaFont(font_);
        final FontRenderContext frc = TrueTypeFont.getFontRenderContext();

        // --- convert Unicode code point to UTF-16 and construct char[] ---
        final char[] chars;
        if ( cp_ >= 0x10000 ) {
            // For U+1F600, v is 0xF600, the high char is 0xD800 + 0x3D = 0xD83D, and the low char
            // is 0xDC00 + 0x200 = 0xDE00.
            final int v = cp_ - 0x10000;
            chars = new char[] { (char) (0xd800 + (v >>> 10)), (char) (0xdc00 + (v & 0x3ff)) };
        }
        else {
            chars = new char[] { (char) cp_ };
        }

        final GlyphVector gv = f.createGlyphVector(frc, chars);
        final GlyphMetrics gm = gv.getGlyphMetrics(0);

        // For example, a height of 72 gives a factor of 0.5, and a height of 144 leaves glyph
        // units unscaled.
        final float h2f = (float) height_ / 144.0F;
        final AffineTransform at = new AffineTransform(TrueTypeFont.getGlyphTransform());
        // The scale is concatenated after the glyph transform, so points are scaled first and then
        // mapped by the glyph transform.
        at.scale(h2f, h2f);

        final GeneralPath outline_ = new GeneralPath();
        // The whole vector's outline is copied into a new path, while the advances use only the
        // first glyph's metrics.
        outline_.append(gv.getOutline().getPathIterator(at), false);
        this.outline = outline_;

        this.advanceX = h2f * gm.getAdvanceX();
        this.advanceY = h2f * gm.getAdvanceY();

        this.shapeKey = ClipUtil.countContours(this.outline);
    }

    @Override
	public float getWidth() {
        return this.advanceX;
    }

    @Override
	public float getHeight() {
        return this.advanceY;
    }

    @Override
	public boolean isRotated() {
        return true;
    }

    @Override
	public VertexPair getBounds() {
        return null;
    }

    @Override
	public Shape getShape(final boolean flippedY_) {
        // The same outline is returned whatever flippedY_ is, and getContourCount ignores it as
        // well.
        return this.outline;
    }

    @Override
	public int getContourCount(final boolean flippedY_) {
        return this.shapeKey;
    }
}
