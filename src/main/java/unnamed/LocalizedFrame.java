/*
 * A frame that starts in ResourceManager's default locale and is a locale-change listener while
 * displayable. Its getLocale yields null instead of throwing while no locale can be found.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JFrame;

public class LocalizedFrame extends JFrame implements LocaleChangeListener {
	
	private String key = null;
	
	public LocalizedFrame() {
		super.setLocale(ResourceManager.getDefaultLocale());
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
		if (last != null) {
			last.equals(inLocale);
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
