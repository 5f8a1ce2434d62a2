/*
 * Pushes a BooleanMenuItem's check state into its preference on every item event, for both
 * checking and unchecking.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BooleanMenuItemListener implements ItemListener {
  BooleanMenuItemListener(final BooleanMenuItem menuItem) {
    this.menuItem = menuItem;
  }

  public final void itemStateChanged(final ItemEvent e) {
    menuItem. preference.setEnabled(menuItem.isSelected());
  }

  private BooleanMenuItem menuItem;
}
