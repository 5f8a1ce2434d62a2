/*
 * Applies a ColorMenuItem's fixed color to the item's ColorPreference each time the item is
 * clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorMenuItemListener
  implements ActionListener
{
  ColorMenuItemListener(final ColorMenuItem menuItem, final ColorPreference preference) {
    this.menuItem = menuItem;
  }

  public final void actionPerformed(final ActionEvent e) {
    menuItem.preference.setColor(menuItem.color);
  }

  private ColorMenuItem menuItem;
}
