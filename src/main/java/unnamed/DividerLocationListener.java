/*
 * Saves the split pane's divider position into the shared setting whenever the user moves it, but
 * only while the pane is open.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerLocationListener implements PropertyChangeListener {
    private DividerInitializer initializer;

    DividerLocationListener(final DividerInitializer initializer) {
        this.initializer = initializer;
    }

    public final void propertyChange(final PropertyChangeEvent evt) {
        // The split pane reports every bound property here, so all other properties are ignored.
        if (!"dividerLocation".equals(evt.getPropertyName())) {
            return;
        }

        final int dl;
        if ((dl = ((Number) evt.getNewValue()).intValue())
                > 0) {
            // Positions of 0 or at the bottom edge are collapsed states and are not stored. This
            // keeps the saved value usable for reopening.
            if (dl < initializer.panel.splitPane.getHeight()
                    - initializer.panel.splitPane.getDividerSize()) {
                PickPanel2.modelDividerSetting.setValue(dl);
            }
        }
    }
}
