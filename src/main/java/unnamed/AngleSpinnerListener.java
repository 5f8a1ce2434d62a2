/*
 * Pushes the angle spinner's value, read as whole degrees, into the panel's settings as radians
 * and refreshes them; it skips this while the panel's manipulator is null, which the panel uses to
 * mute echoes of its own updates.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AngleSpinnerListener implements ChangeListener
    {
    private ViewAnglePanel owner;

    AngleSpinnerListener(ViewAnglePanel owner)
        {
        this.owner = owner;
        }

    public final void stateChanged(ChangeEvent e)
        {
        if (owner.manipulator != null)
            {
            owner.manipulator.setScale(Math.toRadians(((Number) owner.angleSpinner.getValue()).intValue()));
            owner.manipulator.refresh();
            }
        }
    }
