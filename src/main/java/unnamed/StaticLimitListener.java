/*
 * Forwards a changed static line limit setting to its view; the new value must be a Number and is
 * truncated by intValue.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class StaticLimitListener implements PropertyChangeListener {
    private BaseDrawingView view;

    StaticLimitListener(final BaseDrawingView view) {
        super();
        this.view = view;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        this.view.setMaxStaticReducedLines(((Number)propertyChangeEvent.getNewValue()).intValue());
    }
}
