package unnamed;

import de.torrino.dxf.fonts.DxfFontLoadListener;

public final class FontRef {
    public final TextStyle style;
    public final EntityData[] fonts;

    public FontRef(final TextStyle style, final DxfDocument doc,
                   final DxfFontLoadListener fll) {
        this.style = style;
        // Fonts are resolved once here and kept for the life of this object.
        this.fonts = style.resolveFonts(doc, fll);
    }

    /**
     * Checks if this style has font information from somewhere.
     * @return true if so
     */
    public final boolean hasFonts() {
        return fonts != null && fonts.length > 0;
    }

    public final Transform4 getFont() {
        // Only a null array gives EMPTY. An empty array is still passed to measure.
        return fonts == null
            ? Transform4.IDENTITY
            : style.measure(fonts);
    }
}
