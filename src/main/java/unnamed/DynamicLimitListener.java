/*
 * Forwards a changed dynamic limit setting from the render settings to its view; the new value
 * must be a Number and is truncated by intValue.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DynamicLimitListener implements PropertyChangeListener {
    private BaseDrawingView view;

    DynamicLimitListener(final BaseDrawingView view) {
        super();
        this.view = view;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        this.view.setMaxDynamicReducedObjects(((Number)propertyChangeEvent.getNewValue()).intValue());
    }
}
