/*
 * Applies a changed stored divider position to the pick split pane. If the pane is open, it moves
 * the divider; if the pane is collapsed, it only remembers the value so it can be restored later.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerChangeListener implements PropertyChangeListener {
    private DividerInitializer initializer;

    DividerChangeListener(final DividerInitializer initializer) {
        this.initializer = initializer;
    }

    public final void propertyChange(final PropertyChangeEvent evt) {
        final int dl = initializer.panel.splitPane.getDividerLocation();
        // Open means strictly between 0 and height minus divider size; with height 400 and size
        // 10, only 1 to 389 count.
        if (dl > 0) {
            if (dl <
                    initializer.panel.splitPane.getHeight()
                            - initializer.panel.splitPane.getDividerSize()) {
                initializer.panel.splitPane.setDividerLocation(
                        ((Number) evt.getNewValue()).intValue());
                return;
            }
        }
        // When the pane is collapsed, the value becomes the last location, which DividerRestorer
        // later applies.
        initializer.panel.splitPane.setLastDividerLocation(
                ((Number) evt.getNewValue()).intValue());
    }
}
