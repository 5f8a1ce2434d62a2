package unnamed;

import de.torrino.i18n.DefaultI18n;
import de.torrino.util.debug.Debug;

import java.awt.Image;
import java.io.PrintStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static entry point for localized strings and icons; every static method delegates to one shared
 * instance through the protected underscore methods.
 */
public
abstract class ResourceManager
{
    /**
     * The single shared instance, created when the class is initialised; every static method goes
     * through it.
     */
    private static final ResourceManager i18n = new DefaultI18n();

    /**
     * Every action key suffix ends with this marker, so "save" + SUFFIX_TEXT is
     * "save-NAME[ACTION]".
     */
    public static final String ACTION_SUFFIX    = "[ACTION]";
    public static final String SUFFIX_TEXT	    = "-NAME"         +ACTION_SUFFIX;
    public static final String SUFFIX_TOOLTIP   = "-TTT"          +ACTION_SUFFIX;
    public static final String SUFFIX_DESCRIPTION   = "-DESCR"    +ACTION_SUFFIX;
    public static final String SUFFIX_ACCELERATOR= "-ACCEL"       +ACTION_SUFFIX;
    public static final String SUFFIX_MNEMONIC  = "-MNEMO"        +ACTION_SUFFIX;
    public static final String SUFFIX_ICON	    = "-ICON"         +ACTION_SUFFIX;
    public static final String SUFFIX_DISABLED_ICON = "-ICON-DIS" +ACTION_SUFFIX;
    public static final String SUFFIX_INACTIVE_ICON= "-ICON-INACT"+ACTION_SUFFIX;

	public static void addAppResourceBase(String appResourceBase) {
		addAppResourceBase(appResourceBase, false);
	}

	/**
	 * Add another resource base.
	 */
    public static void addAppResourceBase(String appResourceBase, boolean important)
    {
        if(i18n != null)
        {
            i18n._addAppResourceBase(appResourceBase, important);
        }
    }

    /**
     * Implementation of addAppResourceBase.
     */
    protected abstract void _addAppResourceBase(String appResourceBase, boolean important);

    /**
     * Sets the default locale.
     */
    public static void setDefaultLocale(Locale locale)
    {
        i18n._setDefaultLocale(locale);
    }

    /**
     * Implementation of setDefaultLocale.
     */
    protected abstract void _setDefaultLocale(Locale locale);

    /**
     * Get the default locale.
     */
    public static Locale getDefaultLocale()
    {
        return i18n._getDefaultLocale();
    }

    /**
     * Implementation of getDefaultLocale.
     */
    protected abstract Locale _getDefaultLocale();


    /**
     * Get the fallback bundle used when a key is missing in the locale's bundle.
     */
    protected abstract ResourceBundle _getFallbackBundle();

    /**
     * Get the corresponding resource bundle.
     */
    protected abstract ResourceBundle _getBundle(Locale locale);

    protected abstract void _dumpResources(PrintStream str, Locale loc);

    /**
     * Writes the resources for loc to str; the content depends on the implementation.
     */
    public static void dump(java.io.PrintStream str, Locale loc)
    {
        i18n._dumpResources(str, loc);
    }

    /**
     * Get a string from the default resource bundle.
     */
    public static String getString(String key)
    {
        // A null locale means the default locale, which the two-argument version substitutes.
        return getString(key, null);
    }

    /**
     * Get a string from a resource bundle, given by locale.
     */
    public static String getString(String key, Locale loc) {
        // Lookup order is the locale's bundle, then the fallback bundle; a key missing from both
        // throws MissingResourceException from the fallback lookup.
        if(loc == null) loc = i18n._getDefaultLocale();
        try {
            return i18n._getBundle(loc).getString(key);
        } catch(MissingResourceException e) {
            return i18n._getFallbackBundle().getString(key);
        }
    }

    /**
     * Format a string from the default resource bundle with some parameters.
     */
    public static String format(String key, Object ... params)
    {
        return format(null, key, params);
    }

    /**
     * Format a string from a resource bundle, given by locale with some parameters.
     */
    public static String format(Locale loc, String key, Object ... params)
    {
        // loc goes to _getBundle as given, null included; unlike getString, no default locale is
        // substituted here.
        return Settings.format(key, params, i18n._getBundle(loc));
    }

    /**
     * Get a formatted string from the default resource bundle.
     */
    public static String getFormattedString(String pattern, Object ... params)
    {
        // Same call as format(key, params); the pattern goes to the same lookup as a key.
        return format(null, pattern, params);
    }

    /**
     * Get a formatted string from a resource bundle, given by locale.
     */
    public static String getFormattedString(Locale loc, String pattern, Object ... params)
    {
        return Settings.format(pattern, params, i18n._getBundle(loc));
    }

    /**
     * Registered listeners receive setLocale calls; LocalizedAction wraps itself in a
     * WeakLocaleListener before registering.
     */
    public static void addLocalizationChangeListener(LocaleChangeListener lcl)
    {
        i18n._addLocalizationChangeListener(lcl);
    }

    /**
     * Add a generic locale change listener.
     */
    protected abstract void _addLocalizationChangeListener(LocaleChangeListener lcl);

    public static void removeLocalizationChangeListener(LocaleChangeListener lcl)
    {
        i18n._removeLocalizationChangeListener(lcl);
    }

    /**
     * Remove a generic locale change listener.
     */
    protected abstract void _removeLocalizationChangeListener(LocaleChangeListener lcl);

    protected abstract void _fireLocaleChanged(Locale loc);

    /**
     * Get an icon identified by a given key.
     */
    public static Icon getIcon(String iconKey)
    {
        return getIcon(iconKey, null);
    }

    /**
     * Get an icon identified by a given key from a resource bundle, given by locale.
     */
    public static Icon getIcon(String iconKey, Locale loc)
    {
        // Returns null when the key is missing from both bundles or the image does not load; a
        // missing key is also reported through Debug.error.
        try
        {
            String path = getString(iconKey, loc);
            Image img = Settings.loadImage(path);
            if (img == null) return null;
            return new ImageIcon(img);
        } catch (java.util.MissingResourceException e) {
            Debug.error(e);
            return null;
        }
    }
}
