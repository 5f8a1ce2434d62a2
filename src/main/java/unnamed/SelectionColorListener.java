/*
 * Repaints the current view when the selection color setting changes, so highlight overlays use
 * the new color; it does nothing while no view is shown.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SelectionColorListener implements PropertyChangeListener {
    private PickPanel2 panel;

    SelectionColorListener(final PickPanel2 panel) {
        this.panel = panel;
    }

    public final void propertyChange(final PropertyChangeEvent evt) {
        if (panel.view == null) {
            return;
        }
        panel.view.getViewport().getComponent().repaint();
    }
}
