/*
 * A check-box menu item set up from a localization key through GeometryUtils.configureMenuItem,
 * first in the default locale and again with each new locale. It is a locale-change listener while
 * displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;

public class LocalizedCheckBoxMenuItem extends JCheckBoxMenuItem implements LocaleChangeListener {
	/**
	 * Key used in localization
	 */
	private String key;
	
	public LocalizedCheckBoxMenuItem(String inKey, boolean state) {
		super("", state);
		super.setLocale(ResourceManager.getDefaultLocale());
		this.key = inKey;
		GeometryUtils.configureMenuItem(this, key, getLocale());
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
		// Reconfigures only on a change from a known locale, so setting the same locale again does
		// no lookup.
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
