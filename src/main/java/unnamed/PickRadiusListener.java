/*
 * Pushes a changed pick radius setting into the current view's model; it does nothing while no
 * view or model is set.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PickRadiusListener implements PropertyChangeListener {
    private PickPanel2 panel;

    PickRadiusListener(final PickPanel2 panel) {
        this.panel = panel;
    }

    public final void propertyChange(final PropertyChangeEvent evt) {
        if (panel.view == null) {
            return;
        }
        final ViewModel vc = panel.view.getViewModel();
        if (vc == null) {
            return;
        }
        // Accepts any Number value and converts it to a double.
        vc.setPickRadius(((Number) evt.getNewValue()).doubleValue());
    }
}
