/*
 * Reopens the pick panel's results area whenever an activation property turns true.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ActivationListener implements PropertyChangeListener {
    private PickPanel2 panel;

    ActivationListener(final PickPanel2 panel) {
        this.panel = panel;
    }

    public final void propertyChange(final PropertyChangeEvent evt) {
        if ((Boolean) evt.getNewValue()) {
            // Null items leave any existing results unchanged, so on later calls only the divider
            // is restored.
            panel.updatePickResults(null);
        }
    }
}
