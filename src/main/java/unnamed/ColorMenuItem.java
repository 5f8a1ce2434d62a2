/*
 * A menu item that sets a ColorPreference to one fixed color, shown as an icon, and greys itself
 * out while the preference already has that color. It follows the preference only while displayed
 * and resyncs its state on each attach.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

final class ColorMenuItem
  extends LocalizedMenuItem
  implements PropertyChangeListener
{
  //--- Constructors ---------------------------------------------------------

  public ColorMenuItem(final ColorPreference preference, final String text, final Color color, final Locale locale) {
    super(text, locale);
    this.preference = preference;
    this.color = color;
    this.setIcon(ColorEditor.createIcon(color));
    this.addActionListener(new ColorMenuItemListener(this, preference));
  }

  //-- Interface PropertyChangeListener ------------------------------------

  public final void propertyChange(final PropertyChangeEvent evt) {
    updateEnabled((Color)evt.getNewValue());
  }

  private void updateEnabled(final Color newColor) {
    // The item's own color must be non-null. A null preference color compares unequal and leaves
    // the item enabled.
    this.setEnabled(!color.equals(newColor));
  }

  //--- Superclass overrides -------------------------------------------------

  public final void addNotify() {
    super.addNotify();
    preference.addListener(this);
    updateEnabled(preference.color);
  }

  public final void removeNotify() {
    super.removeNotify();
    preference.removeListener(this);
  }

  //--- Instance variables ---------------------------------------------------

  final Color color;
  final ColorPreference preference;
}
