/*
 * Builds an action whose label and tooltip come from resource bundles by key, and whose icons come
 * either from arguments or from keys derived from a base name. Keys and icons are stored as action
 * properties; setLocale turns the keys into LABEL_TEXT and TOOLTIP_TEXT, which buttons such as
 * ActionToggleButton receive as property changes. The action registers for locale changes through
 * a WeakLocaleListener, so the resource manager does not keep it alive, and it starts on the
 * default locale.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An Action which respectively loads its icons and texts from 
 * the central resource bundle.
 */

public abstract class LocalizedAction extends ActivatableAction implements LocaleChangeListener {
	/**
	 * Last locale passed to setLocale; first set during construction by initProperties.
	 */
	private Locale locale;
	/**
	 * Ask for resources under <b>resourceKey</b>.
	 * 
	 * @param resourceKey
	 *            the resource key for the name
	 * @param tooltipResourceKey
	 *            the optional resource key name to get the tooltip text
	 */
	private LocalizedAction(String resourceKey, String tooltipResourceKey,
			Icon activeIcon, Icon inactiveIcon, Icon disabledIcon) {
		super();
		initProperties(resourceKey, tooltipResourceKey, activeIcon,
				inactiveIcon, null);
	}

	/**
	 * Every constructor must end here: the keys are stored before setLocale reads them, so label
	 * and tooltip resolve at once.
	 */
	private void initProperties(String resourceKey, String tooltipResourceKey,
			Icon activeIcon, Icon inactiveIcon, Icon disabledIcon) {
		setProperty("LABEL_RESOURCE_KEY", resourceKey);
		setProperty("TOOLTIP_RESOURCE_KEY", tooltipResourceKey);
		setProperty("ACTIVE_ICON", activeIcon);
		setProperty("INACTIVE_ICON", inactiveIcon);
		setProperty("DISABLED_ICON", disabledIcon);

		// Registering the weak wrapper instead of this lets the action be garbage-collected; the
		// wrapper unregisters itself once the action is gone.
		ResourceManager
				.addLocalizationChangeListener(new WeakLocaleListener(this));
		// Initialise on default locale
		setLocale(ResourceManager.getDefaultLocale());
	}

	public LocalizedAction(String resourceKey, String tooltipResourceKey,
			Icon icon) {
		// One icon serves both the active and the inactive state.
		this(resourceKey, tooltipResourceKey, icon, icon, null);
	}

	public LocalizedAction(String baseName) {
		// The base icon key is looked up without a catch, so a missing key throws
		// MissingResourceException out of the constructor.
		ImageIcon activeIcon = new ImageIcon(Settings.loadImage(
				ResourceManager.getString(baseName + ResourceManager.SUFFIX_ICON)));
		ImageIcon inactiveIcon = activeIcon;
		ImageIcon disabledIcon = null;
		// Inactive and disabled icons are optional: a missing key keeps the active icon or null in
		// place.
		try {
			inactiveIcon = new ImageIcon(Settings.loadImage(
					ResourceManager.getString(baseName
							+ ResourceManager.SUFFIX_INACTIVE_ICON)));
		} catch (MissingResourceException e) {
		}
		try {
			disabledIcon = new ImageIcon(Settings.loadImage(
					ResourceManager.getString(baseName
							+ ResourceManager.SUFFIX_DISABLED_ICON)));
		} catch (MissingResourceException e) {
		}
		// Keys are the base name plus suffixes, e.g. base "open" gives "open-NAME[ACTION]" and
		// "open-TTT[ACTION]".
		initProperties(baseName + ResourceManager.SUFFIX_TEXT, baseName
				+ ResourceManager.SUFFIX_TOOLTIP, activeIcon, inactiveIcon,
				disabledIcon);
	}

	/**
	 * Set the Action to another locale.
	 * 
	 * @param locale
	 *            the new locale
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;

		Object key;
		// Only keys that were set are resolved; a null key leaves the current text as it is.
		if ((key = getValue("LABEL_RESOURCE_KEY")) != null) {
			setProperty("LABEL_TEXT", ResourceManager.getString(key
					.toString(), locale));
		}
		if ((key = getValue("TOOLTIP_RESOURCE_KEY")) != null) {
			String keyName = key.toString();
			// In key-debug mode the tooltip shows the key, without its tooltip suffix, after the
			// text: key "open-TTT[ACTION]" with text "Open file" gives "Open file [open]".
			if (!I18nAction.DEBUG_I18N_KEYS) { // normal behaviour
	            setProperty("TOOLTIP_TEXT", ResourceManager.getString(keyName, locale));
            } else {
                    String description = ResourceManager.getString(keyName, locale);
                    if(keyName.endsWith(ResourceManager.SUFFIX_TOOLTIP)) keyName = keyName.substring(0, keyName.length()-ResourceManager.SUFFIX_TOOLTIP.length());
                    setProperty("TOOLTIP_TEXT", String.format("%s [%s]", description, keyName));
            }
		} else {
			// Without a tooltip key, debug mode still builds a tooltip from the label key, e.g.
			// "open-NAME[ACTION]" gives "[open]".
			if (I18nAction.DEBUG_I18N_KEYS // generate fallback tooltip
					&& (key = getValue("LABEL_RESOURCE_KEY")) != null) {
	            String keyName = key.toString();
	            if(keyName.endsWith(ResourceManager.SUFFIX_TEXT)) keyName = keyName.substring(0, keyName.length()-ResourceManager.SUFFIX_TEXT.length());
				setProperty("TOOLTIP_TEXT", String.format("[%s]", keyName));
			}
		}
	}

	/**
	 * Get locale from single action.
	 */
	public Locale getLocale() {
		return locale;
	}
}
