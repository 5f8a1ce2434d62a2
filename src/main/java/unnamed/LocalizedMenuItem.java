/*
 * A menu item set up from a localization key through GeometryUtils.configureMenuItem and set up
 * again when its locale changes. It is a locale-change listener while displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JMenuItem;

public class LocalizedMenuItem extends JMenuItem implements LocaleChangeListener {
	private String key;
	
	public LocalizedMenuItem(String key, Locale locale) {
		this.key = key;
		this.setLocale(locale);
		// Configured explicitly here because setLocale above only reconfigures on a change from a
		// known locale, and a new item has none yet.
		GeometryUtils.configureMenuItem(this, key, locale);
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
			GeometryUtils.configureMenuItem(this, key, inLocale);
		}
	}
	
	public Locale getLocale() {
		try {
			return super.getLocale();
		} catch (IllegalComponentStateException e) {
			return null;
		}		
	}
}
