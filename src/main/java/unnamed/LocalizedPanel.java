/*
 * A panel that starts in ResourceManager's default locale and listens for locale changes while
 * displayable. On a real change it invalidates itself so its layout is recomputed.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.awt.LayoutManager;
import java.util.Locale;

import javax.swing.JPanel;

public class LocalizedPanel extends JPanel implements LocaleChangeListener {
	
	public LocalizedPanel() {
		super.setLocale(ResourceManager.getDefaultLocale());
	}

	public LocalizedPanel(LayoutManager layout) {
		super(layout);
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
		// A null previous locale, which comes from getLocale failing, or the same locale set again
		// skips the invalidation.
		if (last != null && !last.equals(inLocale)) {
			invalidate();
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
