/*
 * A non-editable combo box whose items are stored as localization keys and shown as the strings
 * ResourceManager returns for them. The keys array runs parallel to the displayed items: entry i
 * is the key of item i, as long as items are added and removed through these methods. On a locale
 * change, all items are rebuilt from the keys and the selected index is kept. The box is a
 * locale-change listener while displayable.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JComboBox;

public final class LocalizedComboBox extends JComboBox implements LocaleChangeListener {
	/**
	 * True while the locale could not be determined; update() then re-applies it.
	 */
	private boolean querying = true;

	/**
	 * Localization keys of the items
	 */
	private String[] keys = new String[0];

	public LocalizedComboBox() {
		super.setLocale(ResourceManager.getDefaultLocale());
		setEditable(false);
	}

	public final void addNotify() {
		super.addNotify();
		ResourceManager.addLocalizationChangeListener(this);
	}

	public final void removeNotify() {
		ResourceManager.removeLocalizationChangeListener(this);
		super.removeNotify();
	}

	public final void addItemKey(String key) {
		addLocalizedItem(key);
	}

	public final void addLocalizedItem(String key) {
		super.addItem(ResourceManager.getString(key, getLocale()));
		String[] newKeys = new String[keys.length + 1];
		if (keys.length > 0)
			System.arraycopy(keys, 0, newKeys, 0, keys.length);
		newKeys[keys.length] = key;
		keys = newKeys;
	}

	public final String getKey(int index) {
		return keys[index];
	}

	public final String getSelectedKey() {
		return keys[getSelectedIndex()];
	}

	/**
	 * Removing index 1 from keys {a,b,c} copies a before the gap and c after it, which gives
	 * {a,c}.
	 */
	public final void remove(int index) {
		super.removeItemAt(index);

		String[] newKeys = new String[keys.length - 1];

		if (index > 0)
			System.arraycopy(keys, 0, newKeys, 0, index);
		if (index < keys.length - 1)
			System.arraycopy(keys, index + 1, newKeys, index, keys.length - index - 1);

		keys = newKeys;
	}

	public final void removeAll() {
		super.removeAllItems();
		keys = new String[0];
	}

	public final void setLocale(Locale inLocale) {
		Locale last = getLocale();
		super.setLocale(inLocale);
		if (last != null && !last.equals(inLocale)) {
			int index = getSelectedIndex();
			super.removeAllItems();
			for (String k : keys) {
				super.addItem(ResourceManager.getString(k, getLocale()));
			}
			setSelectedIndex(index);
			invalidate();
		}
	}

	public final Locale getLocale() {
		try {
			querying = false;
			return super.getLocale();
		} catch (IllegalComponentStateException e) {
			querying = true;
			return null;
		}
	}


	/**
	 * While the locale was last unknown, this call skips painting and queries the locale again,
	 * which clears the flag once a parent supplies one.
	 */
	public final void update(Graphics g) {
		if (querying) {
			setLocale(getLocale());
			return;
		} else
			super.update(g);
	}
}
