/*
 * A button whose text and other settings come from a localization key through
 * GeometryUtils.configureButton, and are applied again whenever the locale changes. It starts in
 * ResourceManager's default locale. It is registered as a locale-change listener only between
 * addNotify and removeNotify, that is, while it is displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;

public final class LocalizedButton extends JButton implements LocaleChangeListener {
	/**
	 * Localization key of this button.
	 */
	private String key;
	
	public LocalizedButton(String inKey) {
		super.setLocale(ResourceManager.getDefaultLocale());
		applyKey(inKey);
	}

	public LocalizedButton(String inKey, Icon inIcon) {
		super.setLocale(ResourceManager.getDefaultLocale());
		applyKey(inKey);
		setIcon(inIcon);
	}

	private void applyKey(String inKey) {
		this.key = inKey;
		GeometryUtils.configureButton(this, inKey, getLocale());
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
		// Only a real change from a known locale re-applies the key. invalidate then lets layout
		// adapt to the new text size.
		if (last != null && !last.equals(inLocale) && key != null) {
			applyKey(key);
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
