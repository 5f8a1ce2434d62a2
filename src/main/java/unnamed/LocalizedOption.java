package unnamed;

import java.util.Locale;

/**
 * A {@link PreferenceOption} that gets its name localization from
 * {@code Strings} and which internally is represented by an int.
 */
abstract class LocalizedOption extends Number implements PreferenceOption
{
	private final String baseKey;

	protected LocalizedOption(String baseKey)
	{
		this.baseKey = baseKey;
	}

	public String getName(Locale locale)
	{
		// The key is baseKey plus a fixed suffix: "zoom" gives "zoom-NAME[ACTION]".
		return ResourceManager.getString(baseKey + "-NAME[ACTION]", locale);
	}

	public String getDescription(Locale locale)
	{
		String s = GeometryUtils.getLocalizedString(baseKey + "-DESCR[ACTION]", locale);
		// If no description text exists, the name is used instead.
		if (s == null)
		{
			s = getName(locale);
		}
		return s;
	}
}
