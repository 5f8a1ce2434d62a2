/*
 * Gathers the font constants under another interface name, with no members of its own.
 */
package unnamed;

import de.torrino.dxf.fonts.DxfFontConstants;

public interface TextConstants extends DxfFontConstants {

}
