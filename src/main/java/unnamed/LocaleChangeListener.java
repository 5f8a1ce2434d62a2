package unnamed;

import java.util.Locale;

/**
 * Receives changes of the locale.
 */


public interface LocaleChangeListener {
	/**
	 * Sets the current locale.
	 * 
	 * @param loc
	 *            the new locale Locale which can be set for various pieces of
	 *            localized data.
	 */
	public void setLocale(Locale loc);

	/**
	 * Get the locale which has currently been set.
	 */
	public Locale getLocale();
}
