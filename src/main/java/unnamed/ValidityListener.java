/*
 * Watches property changes and, for the "VALIDITY" property only, has the export dialog update the
 * given button; every other property is ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;

final class ValidityListener implements PropertyChangeListener {
    private JButton button;
    private ExportDialog owner;

    ValidityListener(ExportDialog owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }

    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals("VALIDITY")) {
            owner.updateButton(button);
        }
    }
}
