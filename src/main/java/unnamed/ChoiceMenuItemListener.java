/*
 * Copies a ChoiceMenuItem's option into the item's preference when the item becomes selected;
 * deselection events do nothing.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChoiceMenuItemListener implements ItemListener {
  ChoiceMenuItemListener(final ChoiceMenuItem menuItem, final ChoicePreference preference) {
    this.menuItem = menuItem;
  }

  public final void itemStateChanged(final ItemEvent e) {
    if (menuItem.isSelected())
      menuItem.preference.setSelected(menuItem.choice);
  }

  private ChoiceMenuItem menuItem;
}
