/*
 * Looks up character mappers for font names through a fixed table keyed by upper-case base names.
 * getMapper normalizes the given name with resolveName, so directory, extension and case are
 * ignored, and unknown names yield null.
 */
package unnamed;

import de.torrino.dxf.fonts.BigfontMappingProvider$ExtendedBigfontMappingProvider;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.dxf.fonts.Unicode.UnicodeMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps bigfont names to Unicode mappers.
 */
public final class FontMappingProvider implements BigfontMappingProvider$ExtendedBigfontMappingProvider
{
	private final Map mappers = new HashMap();

	public FontMappingProvider()
	{
		mappers.put("@EXTFONT2", Unicode.BIGFONT_MAPPER);
		mappers.put("EXTFONT2", Unicode.BIGFONT_MAPPER);
		mappers.put("BIGFONT", Unicode.BIGFONT_MAPPER);
		mappers.put("EXTFONT", Unicode.BIGFONT_MAPPER);
		mappers.put("CHINESET", Unicode.CHINESET_MAPPER);
		mappers.put("GBCBIG", Unicode.GBCBIG_MAPPER);
		mappers.put("WHGDTXT", Unicode.WHGTXT_MAPPER);
		mappers.put("WHGTXT", Unicode.WHGTXT_MAPPER);
		mappers.put("WHTGTXT", Unicode.WHGTXT_MAPPER);
		mappers.put("WHTMTXT", Unicode.WHGTXT_MAPPER);
	}

	public final UnicodeMapper getMapper(String fontname)
	{
		return (UnicodeMapper) mappers.get(resolveName(fontname));
	}

	/**
	 * Strips path and extension and converts to upper case.
	 */
	public final String resolveName(String fontname)
	{
		// Both separators are searched, so paths in either style reduce to their last segment,
		// e.g. "fonts\\gbcbig.shx" becomes "GBCBIG".
		int pos = Math.max(fontname.lastIndexOf('/'), fontname.lastIndexOf('\\'));
		if (pos >= 0) fontname = fontname.substring(pos + 1);
		pos = fontname.indexOf('.');
		// Only a dot after the first character cuts the name, so ".shx" stays whole.
		if (pos > 0) fontname = fontname.substring(0, pos);
		return fontname.toUpperCase();
	}

	public final void loadMappings(Map m)
	{
		// Copies every entry into the given map, replacing that map's values for equal keys.
		m.putAll(mappers);
	}

}
