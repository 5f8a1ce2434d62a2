/*
 * Builds glyph outlines from a font the first time a glyph index is requested and keeps them in a
 * map by that index.
 */
package unnamed;

import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontConstants;

import java.util.HashMap;
import java.util.Map;

public class GlyphCache implements DxfFontConstants {
    final DxfFont font;
    final Map glyphMap = new HashMap();

    public GlyphOutline getGlyph( final int gi, final boolean symbol ) {
        // The symbol flag counts only when the outline is first built; later requests with a
        // different flag get the cached outline.
        GlyphOutline fo = (GlyphOutline) glyphMap.get ( gi );

        if ( fo == null ) {
            // The glyph is requested at size 1.0, and the font's size-1.0 char shape is passed as
            // the default.
            CharShape sh = font.getGlyphOrDefault ( gi, 1.0, font.getCharShape ( 1.0 ) );
            fo = new GlyphOutline ( sh, symbol );
            glyphMap.put ( gi, fo );
        }

        return fo;
    }

    public GlyphCache( final DxfFont font ) {
        this.font = font;
    }
}
