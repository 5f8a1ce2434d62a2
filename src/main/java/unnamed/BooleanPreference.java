/*
 * Holds one boolean setting under a storage name, loads and saves it through java.util.prefs, and
 * notifies listeners when it changes. It can also produce an editor and a check box menu item
 * bound to itself.
 */
package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;

/**
 * <p>This class implements a boolean preference.</p>
 */
public final class BooleanPreference extends PreferenceBase implements PreferenceStorable {
  //--- Constructors ---------------------------------------------------------

  public BooleanPreference(final String name, final String key, final boolean enabled) {
    super(name, key);
    this.enabled = enabled;
  }

  //--- Interface PreferenceStorable -----------------------------------------

  public final void load(final Preferences preferences) {
    // The current value is the fallback when the name is missing or unreadable. Going through
    // setEnabled fires an event if the stored value differs.
    setEnabled(preferences.getBoolean(name, enabled));
  }

  public final void save(final Preferences preferences) {
    preferences.putBoolean(name, enabled);
  }

  public final Editor createEditor(final Locale locale) {
    return new BooleanEditor(this, locale);
  }

  //--- Public methods -------------------------------------------------------

  /** Tells if this boolean value is true. */
  public final boolean isEnabled() {
    return enabled;
  }

  /** Changes the preference. */
  public final void setEnabled(final boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      // The old value is passed as the negation of the new one, which holds here because this
      // branch runs only when the value flipped.
      changeSupport.firePropertyChange(name, !enabled, enabled);
    }
  }

  public final JMenuItem createMenuItem(final Locale locale) {
    final BooleanMenuItem item = new BooleanMenuItem(this);
    item.setLocale(locale);
    return item;
  }

  //--- Instance variables ---------------------------------------------------

  public boolean enabled;
}
