/*
 * Keeps the distance tool usable only outside flatness mode: each flatness event disables the tool
 * when the new value is true and enables it when false.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DistanceFlatnessListener implements PropertyChangeListener
    {
    private DistanceState owner;

    DistanceFlatnessListener(DistanceState owner)
        {
        this.owner = owner;
        }

    public final void propertyChange(PropertyChangeEvent evt)
        {
        owner.setEnabled(!((Boolean) evt.getNewValue()).booleanValue());
        }
    }
