package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * An option with a localized name and description which can be stored as a preference.
 */
public interface PreferenceOption
{
	String getName(Locale locale);
	String getDescription(Locale locale);
	void store(Preferences preferences, String key);
	/**
	 * In the implementations shown, this is true only when the key holds exactly this option's
	 * value.
	 */
	boolean isStored(Preferences preferences, String key);
	Object getValue();
}
