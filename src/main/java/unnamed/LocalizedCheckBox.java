/*
 * A check box whose text is the ResourceManager string for its key. The text is first fetched in
 * the default locale and fetched again after a locale change; the box is a locale-change listener
 * only while displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JCheckBox;

public class LocalizedCheckBox extends JCheckBox implements LocaleChangeListener {
	private String key;

	public LocalizedCheckBox(String inKey, boolean b) {
		super("", b);
		super.setLocale(ResourceManager.getDefaultLocale());
		this.key = inKey;
		setText(ResourceManager.getString(key, this.getLocale()));
	}

	public void addNotify() {
		super.addNotify();
		ResourceManager.addLocalizationChangeListener(this);
	}

	public void removeNotify() {
		ResourceManager.removeLocalizationChangeListener(this);
		super.removeNotify();
	}

	public void setLocale(Locale inLocale) {
		Locale last = getLocale();
		super.setLocale(inLocale);
		if (last != null && !last.equals(inLocale) && key != null) {
			setText(ResourceManager.getString(key, inLocale));
		}
	}

	/**
	 * Component.getLocale throws when neither this component nor a parent has a locale; returning
	 * null instead lets setLocale treat that as having no previous locale.
	 */
	public Locale getLocale() {
		try {
			return super.getLocale();
		} catch (IllegalComponentStateException e) {
			return null;
		}
	}
}
