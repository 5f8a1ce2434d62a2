/*
 * Lazily creates and caches glyphs from one font by index, fetching each shape at size 1.0 with
 * the font's default shape as a fallback.
 */
package unnamed;

import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontConstants;

import java.util.HashMap;
import java.util.Map;

public class ShapeCache2 implements DxfFontConstants {
    final DxfFont font;
    final Map cache = new HashMap();

    /**
     * The replace flag counts only on the first request for an index. Later calls get the cached
     * glyph built with that first flag.
     */
    public CharGlyph getGlyph(int index, boolean replace) {
        CharGlyph buffer = (CharGlyph) cache.get(index);
        if (buffer == null) {
            CharShape shape = font.getGlyphOrDefault(index, 1.0, font.getCharShape(1.0));
            buffer = new CharGlyph(shape, replace);
            cache.put(index, buffer);
        }
        return buffer;
    }

    public ShapeCache2(DxfFont font) {
        this.font = font;
    }
}
