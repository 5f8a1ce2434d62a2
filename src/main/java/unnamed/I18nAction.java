/*
 * AbstractAction whose texts, accelerator, mnemonic and icon come from resource keys derived from
 * a prefix. Each value stored under an "i18n." name is resolved through ResourceManager for the
 * action's locale. The result is written under the same name without the prefix, and the raw key
 * stays stored too. setLocale re-runs this resolution for every such entry, and a
 * WeakLocaleListener wrapping the action is registered with ResourceManager.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class I18nAction extends AbstractAction implements LocaleChangeListener
{
	static final boolean DEBUG_I18N_KEYS = Settings.getBooleanProperty("i18n.action.debug", false);
	private static final int PREFIX_LENGTH = "i18n.".length();
	private static final int ICON_PREFIX_LENGTH = "i18n.icon.".length();
	private Locale locale;

	public I18nAction(String bundleNameKeyPrefix) {
		this(bundleNameKeyPrefix, null);
	}

	public I18nAction(String bundleNameKeyPrefix, Locale locale) {
		super();
		// Must run before the putValue calls, because they resolve with this.locale. At this point
		// getKeys has nothing stored.
		this.setLocale(locale);
		// For the prefix "open", the name key is "open-NAME[ACTION]". If resolving it throws
		// MissingResourceException, that property stays unset.
		try { putValue("i18n.Name", bundleNameKeyPrefix + "-NAME" + "[ACTION]"); } catch (MissingResourceException ignored) {}
		try { putValue("i18n.ShortDescription", bundleNameKeyPrefix + "-TTT" + "[ACTION]"); } catch (MissingResourceException ignored) {}
		try { putValue("i18n.LongDescription", bundleNameKeyPrefix + "-DESCR" + "[ACTION]"); } catch (MissingResourceException ignored) {}
		try { putValue("i18n.AcceleratorKey", bundleNameKeyPrefix + "-ACCEL" + "[ACTION]"); } catch (MissingResourceException ignored) {}
		try { putValue("i18n.MnemonicKey", bundleNameKeyPrefix + "-MNEMO" + "[ACTION]"); } catch (MissingResourceException ignored) {}
		try { putValue("i18n.icon.SmallIcon", bundleNameKeyPrefix + "-ICON" + "[ACTION]"); } catch (MissingResourceException ignored) {}
		ResourceManager.addLocalizationChangeListener(new WeakLocaleListener(this));
	}

	public void setLocale(Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		if (!locale.equals(this.locale)) {
			this.locale = locale;
			Object[] keys = this.getKeys();
			if (keys != null) {
				// re-resolve all localized values for the new locale
				for (int i = 0, count = keys.length; i < count; ++i) {
					Object key = keys[i];
					String keyName;
					if ((keyName = key.toString()).startsWith("i18n.")) {
						// Feeding the stored resource key back through putValue resolves it again
						// for the new locale.
						this.putValue(keyName, this.getValue(keyName));
					}
				}
			}
		}
	}

	public Locale getLocale() {
		return this.locale;
	}

	@Override
	public void putValue(String keyIn, Object valueIn) {
		if (keyIn.startsWith("i18n.")) {
			String resourceKey;
			String text = ResourceManager.getString(resourceKey = valueIn.toString(), this.locale);
			// In debug mode tooltips show their prefix. For the key "open-TTT[ACTION]", the 12
			// trailing characters are cut, giving "text [open]".
			if (DEBUG_I18N_KEYS && resourceKey.endsWith("-TTT[ACTION]")) {
				text = String.format("%s [%s]", text, resourceKey.substring(0, resourceKey.length() - 12));
			}
			if (keyIn.startsWith("i18n.icon.")) {
				super.putValue(keyIn.substring(ICON_PREFIX_LENGTH), new ImageIcon(Settings.getResource(text)));
			} else if ("i18n.MnemonicKey".equals(keyIn)) {
				// The mnemonic is the character code of the first character of the resolved text.
				super.putValue("MnemonicKey", new Integer(text.charAt(0)));
			} else if ("i18n.AcceleratorKey".equals(keyIn)) {
				// KeyStroke.getKeyStroke returns null when the text is not a valid keystroke
				// description.
				super.putValue("AcceleratorKey", KeyStroke.getKeyStroke(text));
			} else {
				super.putValue(keyIn.substring(PREFIX_LENGTH), text);
			}
		}
		super.putValue(keyIn, valueIn);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@SuppressWarnings("SameReturnValue")
	public boolean isToggle() {
		return false;
	}
}
