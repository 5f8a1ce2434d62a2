/*
 * Commits the spinner editor on every spinner value change, writing the value straight into the
 * preference.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener {

    SpinnerChangeListener(final SpinnerEditor editor) {
        this.editor = editor;
    }

    private SpinnerEditor editor;

    public void stateChanged(final ChangeEvent e) {
        editor.commit();
    }
}
