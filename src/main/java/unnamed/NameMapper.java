package unnamed;

/**
 * Maps names.
 */
public interface NameMapper
{
	/**
	 * The plain NameMapper.
	 */
	NameMapper identityMapper = new CaretUnescaper();
	/**
	 * A NameMapper which first decodes Unicode escapes in the name, then maps the result like {@link #identityMapper}.
	 */
	NameMapper unicodeMapper = new UnicodeNameMapper();

	/**
	 * Maps a name.
	 *
	 * @param unescaped the name to map
	 * @return the mapped name
	 */
	String mapName(String unescaped);
}
