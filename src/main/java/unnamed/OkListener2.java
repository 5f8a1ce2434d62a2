package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a click on the {@link ConfigDialog}'s <em>OK</em> button.
 */
final class OkListener2 implements ActionListener {
  /**
   * Constructor for <code>OkListener2</code>.
   */
  OkListener2(final ConfigDialog dialog, final WindowBoundsPreference preference) {
    this.dialog = dialog;
    this.preference = preference;
  }

  /**
   * Commit all open edits an exit the dialog.
   */
  public final void actionPerformed(final ActionEvent e) {
    // Commit must come before closeDialog, because closing releases the editor.
    dialog.editor.commit();
    dialog.closeDialog(preference);
  }

  private ConfigDialog dialog;

  private WindowBoundsPreference preference;
}
