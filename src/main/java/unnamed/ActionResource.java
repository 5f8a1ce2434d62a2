/*
 * Keeps a resource key alongside the bean name and looks up the localized action name as the key
 * plus "-NAME[ACTION]".
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

public abstract class ActionResource extends ObservableBean
{
	public final String key;

	public ActionResource(String name, String key)
	{
		super(name);
		this.key = key;
	}

	public final String getLocalizedName(Locale locale)
	{
		return lookupString(locale, "-NAME[ACTION]");
	}

	public final String getKey()
	{
		return key;
	}

	/**
	 * A missing resource gives null rather than an exception, so callers must handle null.
	 */
	private String lookupString(Locale locale, String aspect)
	{
		try
		{
			return ResourceManager.getString(key + aspect, locale);
		}
		catch (MissingResourceException ex)
		{
			return null;
		}
	}
}
