/*
 * Forwards a changed reduce mode setting to its view's setReduceMode; the new value is cast to
 * ReduceMode.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ReduceModeListener implements PropertyChangeListener {

    private BaseDrawingView view;

    ReduceModeListener(final BaseDrawingView view) {
        super();
        this.view = view;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        this.view.setReduceMode((ReduceMode)propertyChangeEvent.getNewValue());
    }
}
