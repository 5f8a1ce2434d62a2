package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Font;

/**
 * Font specification.
 *
 * <pre>
 * the font specification has the following format:
 * "fontfile|p*|b0/1|i0/1"
 * with:
 *   fontfile
 *      Name of the font file: ".ttf" will be appended if missing
 *   p
 *      The point size
 *   b
 *      Is the font bold?
 *   i
 *      Is the font italicized?
 *
 * Example:
 * "arial|p007|b0|i1"
 * </pre>
 */
public final class FontSpec {

    public String name;
    private int styleFlags;
    private Float pointSize;

    /**
     * E.g. "arial|p12|b1" gives name "arial.ttf", 12 point, bold. Each option after the name needs
     * at least two characters for b and i.
     */
    public FontSpec(final String s_) {
        String[] elems = s_.split("\\|");
        this.name = elems[0];
        this.styleFlags = Font.PLAIN;
        for ( int i = 1 ; i < elems.length ; ++i ) {
            switch ( elems[i].charAt(0) ) {
                default:
                    // unknown: ignore
                    break;  // out of switch
                case 'b':
                    // Any second character other than '0' sets the flag.
                    if ( elems[i].charAt(1) != '0' ) {
                        this.styleFlags += Font.BOLD;
                    }
                    break;
                case 'i':
                    if ( elems[i].charAt(1) != '0' ) {
                        this.styleFlags += Font.ITALIC;
                    }
                    break;
                case 'p':
                    try {
                        // An unparsable size is logged and pointSize stays null.
                        this.pointSize = Float.valueOf(elems[i].substring(1));
                    }
                    catch ( NumberFormatException ex ) {
                        Debug.error(ex);
                    }
                    break;
            }
        }
        // The check is case-sensitive and appends ".ttf" only when it is missing.
        if ( !this.name.endsWith(".ttf") ) {
            this.name += ".ttf";
        }
    }

    /**
     * Applies this font spec to the given font.
     * @param font_ the base font
     * @return the derived font, or the base font if no point size is given
     */
    public Font applyTo(final Font font_) {
        // The style flags only take effect together with a point size.
        if ( this.pointSize != null ) {
            return font_.deriveFont(this.styleFlags, this.pointSize.floatValue());
        }
        return font_;
    }
}
