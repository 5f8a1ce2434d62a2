/*
 * A menu set up from a localization key through GeometryUtils.configureMenuItem and set up again
 * on a locale change. Added or inserted items that are locale-change listeners but have no locale
 * yet receive this menu's locale first, so they can be localized before they have a parent to
 * inherit one from.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class LocalizedMenu extends JMenu implements LocaleChangeListener {
	private String key;
	
	public LocalizedMenu(String inKey) {
		super.setLocale(ResourceManager.getDefaultLocale());
		this.key = inKey;
		GeometryUtils.configureMenuItem(this, inKey, getLocale());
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
			GeometryUtils.configureMenuItem(this, key, getLocale());
		}
	}
	
	public Locale getLocale() {
		try {
			return super.getLocale();
		} catch (IllegalComponentStateException e) {
			return null;
		}		
	}
	
	public JMenuItem add(JMenuItem mi) {
		if (mi instanceof LocaleChangeListener) {
			LocaleChangeListener lcl = (LocaleChangeListener) mi;
			// Items that already report a locale keep it; only those reporting null get this
			// menu's locale.
			if (lcl.getLocale() == null)
				lcl.setLocale(getLocale());
		}
		return super.add(mi);
	}	
	
	public JMenuItem insert(JMenuItem menuItem, int pos) {
		if (menuItem instanceof LocaleChangeListener) {
			LocaleChangeListener lcl = (LocaleChangeListener) menuItem;
			if (lcl.getLocale() == null)
				lcl.setLocale(getLocale());
		}
		return super.insert(menuItem, pos);
	}
}
