/*
 * Closes the ConfigDialog when its window close button is used, which the dialog needs because it
 * is set to DO_NOTHING_ON_CLOSE. Like Cancel, it skips committing the editor.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * @see OkListener2.
 */
final class CloseListener extends WindowAdapter {
  /**
   * Constructor for <code>CloseListener</code>.
   */
  CloseListener(final ConfigDialog dialog, final WindowBoundsPreference preference) {
    this.dialog = dialog;
    this.preference = preference;
  }

  /**
   * Close this options dialog.
   */
  public final void windowClosing(final WindowEvent e) {
    dialog.closeDialog(preference);
  }

  private ConfigDialog dialog;

  private WindowBoundsPreference preference;
}
