/*
 * A label showing the text stored under its key plus "-NAME[ACTION]"; for example, key "save" is
 * looked up as "save-NAME[ACTION]". The text is fetched first in the default locale and again
 * after each locale change, and the label is a locale-change listener while displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class LocalizedLabel extends JLabel implements LocaleChangeListener {
	private String  key;
	private String  suffix;
	
	
	private void initKey(String inKey, String inSuffix) {
		super.setLocale(ResourceManager.getDefaultLocale());
		setText(ResourceManager.getString(inKey + "-NAME[ACTION]", getLocale()));
		this.key = inKey;
		this.suffix = null;		
	}

	public LocalizedLabel(String inKey) {
		initKey(inKey, null);
	}

	public LocalizedLabel(String inKey, int align) {
		initKey(inKey, null);
		setHorizontalAlignment(align);
	}

	public final void addNotify() {
		super.addNotify();
		ResourceManager.addLocalizationChangeListener(this);
	}	

	public final void removeNotify() {
		ResourceManager.removeLocalizationChangeListener(this);		
		super.removeNotify();
	}	
	
	public final void setLocale(Locale inLocale) {
		Locale last = getLocale();
		super.setLocale(inLocale);
		if (last != null && !last.equals(inLocale) && key != null) {
			// A non-null suffix is appended after the looked-up text, and invalidate then lets
			// layout follow the new text width.
			if (suffix == null)
				setText(ResourceManager.getString(key + "-NAME[ACTION]", inLocale));
			else
				setText(ResourceManager.getString(key + "-NAME[ACTION]", inLocale) + suffix);
			invalidate();
		}
	}
	
	public final Locale getLocale() {
		try {
			return super.getLocale();
		} catch (IllegalComponentStateException e) {
			return null;
		}		
	}
}
