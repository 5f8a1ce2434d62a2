/*
 * Closes the URL dialog without setting its result, so the caller reads null from getResult.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    CancelListener(final UrlDialog dialog) {
        this.dialog = dialog;
    }

    private UrlDialog dialog;

    public void actionPerformed(final ActionEvent e) {
        dialog.dispose();
    }
}
