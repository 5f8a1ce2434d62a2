/*
 * Keeps the rotate tool usable only outside flatness mode: each flatness event disables the tool
 * when the new value is true and enables it when false.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RotateFlatnessListener implements PropertyChangeListener
    {
    private RotateState owner;

    RotateFlatnessListener(RotateState owner)
        {
        this.owner = owner;
        }

    public final void propertyChange(PropertyChangeEvent evt)
        {
        owner.setEnabled(!((Boolean) evt.getNewValue()).booleanValue());
        }
    }
