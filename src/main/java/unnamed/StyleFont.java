package unnamed;

import de.torrino.dxf.fonts.AbstractBasicDxfFont;
import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfFont;

import java.util.Set;

/**
 * The font of a text style with a big font: characters the font lacks come from the big font;
 * the sizes and line metrics are those of the font.
 */
public final class StyleFont extends AbstractBasicDxfFont {
    private final DxfFont font;
    private final DxfFont bigFont;

    public StyleFont(final DxfFont font, final DxfFont bigFont) {
        super(font.getFontName());
        this.font = font;
        this.bigFont = bigFont;
    }

    public CharShape getGlyph(final int code, final double scale) {
        final CharShape shape = this.font.getGlyph(code, scale);
        return (shape != null) ? shape : this.bigFont.getGlyph(code, scale);
    }

    public CharShape getGlyphOrDefault(final int code, final double scale, final CharShape def) {
        final CharShape shape = getGlyph(code, scale);
        return (shape != null) ? shape : def;
    }

    public double scaleWidth(final double scale) {
        return this.font.scaleWidth(scale);
    }

    public double scaleHeight(final double scale) {
        return this.font.scaleHeight(scale);
    }

    /**
     * The glyph codes of the font alone, so the descent is the font's.
     */
    public Set getGlyphCodes() {
        return this.font.getGlyphCodes();
    }
}
