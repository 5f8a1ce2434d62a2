package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Listener for caret events in the URL text field.
 */
final class UrlCaretListener implements CaretListener {

    UrlCaretListener(final UrlDialog dialog) {
        this.dialog = dialog;
    }

    private UrlDialog dialog;

    /** Revalidates the entered URL. */
    public void caretUpdate(final CaretEvent e) {
        dialog.updateOkState();
    }
}
