/*
 * Mirrors a BooleanPreference in a check box menu item both ways. A click reaches the preference
 * through BooleanMenuItemListener, and the preference's change events set the check mark back, but
 * only while the item is shown.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This is just a setter class.
 */
final class BooleanMenuItem extends LocalizedCheckBoxMenuItem implements PropertyChangeListener {
  //--- Constructors ---------------------------------------------------------

  public BooleanMenuItem(final BooleanPreference preference) {
    super(preference.key, preference.enabled);
    this.preference = preference;
    this.addItemListener(new BooleanMenuItemListener(this));
  }

  //-- Interface PropertyChangeListener ------------------------------------

  public final void propertyChange(final PropertyChangeEvent evt) {
    // The new value is unboxed from the event. Because setEnabled fires only on a real change,
    // this call never starts a second round.
    this.setSelected((Boolean)evt.getNewValue());
  }

  //--- Superclass overrides -------------------------------------------------

  public final void addNotify() {
    super.addNotify();
    preference.addListener(this);
    // Changes made while the item was detached were not heard, so the check mark is resynced on
    // each attach.
    setSelected(preference.enabled);
  }

  public final void removeNotify() {
    super.removeNotify();
    preference.removeListener(this);
  }

  //--- Instance variables ---------------------------------------------------

  final BooleanPreference preference;
}
