/*
 * Stores the trimmed field text as the dialog's result, then closes the dialog, which lets the
 * modal caller continue and read it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    OkListener(final UrlDialog dialog) {
        this.dialog = dialog;
    }

    private UrlDialog dialog;

    public void actionPerformed(final ActionEvent e) {
        dialog.result = dialog.urlField.getText().trim();
        dialog.dispose();
    }
}
