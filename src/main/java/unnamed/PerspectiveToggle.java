/*
 * Toggle tool paired with a target perspective value: activating it sets the settings' axis
 * visibility to that value. It activates itself whenever the perspective property changes to that
 * value, keeping the toggle in step with changes made elsewhere. It also disables itself while
 * flatness mode is on.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class PerspectiveToggle extends Tool implements PropertyChangeListener
    {
    private final boolean targetPerspective;
    private final ViewSettings manipulator;

    public PerspectiveToggle(boolean targetPerspective,
                             ViewManipulator manipulator,
                             long mode,
                             String name)
        {
        super(manipulator, mode, name);
        this.targetPerspective = targetPerspective;
        this.manipulator = manipulator;
        this.manipulator.getChangeSupport().addPropertyChangeListener("ProjectionManipulator.Perspective", this);
        manipulator.getChangeSupport().addPropertyChangeListener("BMC3D_FLATNESS", this);
        setEnabled(!manipulator.isFlatnessMode());
        }

    @Override
    public final boolean activate()
        {
        if (super.activate())
            {
            manipulator.setAxisVisible(targetPerspective);
            return true;
            }
        return false;
        }

    public final void propertyChange(PropertyChangeEvent event)
        {
        // A perspective change to the opposite value is ignored here; the toggle created with that
        // target picks it up.
        if ("ProjectionManipulator.Perspective".equals(event.getPropertyName()))
            {
            if ((Boolean) event.getNewValue() == targetPerspective)
                {
                activate();
                }
            }
        else if ("BMC3D_FLATNESS".equals(event.getPropertyName()))
            {
            this.setEnabled(!((Boolean) event.getNewValue()));
            }
        }

    @Override
    public final boolean execute() { return false; }
    }
