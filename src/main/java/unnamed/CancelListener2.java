/*
 * Closes the ConfigDialog from its Cancel button without committing the editor. Pending edits are
 * dropped, while the window bounds are still captured and the editor released.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @see OkListener2.
 */
final class CancelListener2 implements ActionListener {
  /**
   * Constructor for <code>CancelListener2</code>.
   */
  CancelListener2(final ConfigDialog dialog, final WindowBoundsPreference preference) {
    this.dialog = dialog;
    this.preference = preference;
  }

  /**
   *  Close this options dialog.
   */
  public final void actionPerformed(final ActionEvent e) {
    dialog.closeDialog(preference);
  }

  private ConfigDialog dialog;
  private WindowBoundsPreference preference;
}
