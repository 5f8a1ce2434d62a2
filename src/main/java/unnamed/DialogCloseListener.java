package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Action of the dialog's OK button. dispose also hides the dialog, which ends the modal setVisible
 * call.
 */
final class DialogCloseListener implements ActionListener {

  private JDialog dialog;

  /**
   * Attach a listener that will close (= hide + dispose) the given dialog.
   *
   * @param listener the click listener which opened the dialog
   * @param dialog the dialog that will be closed.
   */
  DialogCloseListener(final CellClickListener listener, final JDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    this.dialog.dispose();
  }
}
