package unnamed;

import de.torrino.dxf.fonts.Unicode;

/**
 * A NameMapper that decodes Unicode escapes before passing the name on to {@link CaretUnescaper}.
 */
final class UnicodeNameMapper extends CaretUnescaper
{
	@Override
	public final String mapName(String unescaped)
	{
		// Caret handling in the superclass sees the already decoded characters.
		unescaped = Unicode.unescape(unescaped);
		return super.mapName(unescaped);
	}
}
