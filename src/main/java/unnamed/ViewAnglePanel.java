/*
 * Panel with a spinner for the view angle in whole degrees, bound to one ViewSettings at a time.
 * Property events from the settings rebuild or update the spinner, and user edits flow back
 * through AngleSpinnerListener. To stop a settings update from echoing back, the manipulator field
 * is cleared while the spinner is set.
 */
package unnamed;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public final class ViewAnglePanel extends JPanel implements PropertyChangeListener
    {
    ViewSettings manipulator;
    final JSpinner angleSpinner;

    public ViewAnglePanel()
        {
        super(new FlowLayout());
        add(new JLabel(PaperIcons.rotateIcon, JLabel.RIGHT));
        // The spinner stays disabled until a manipulator with snap enabled and axis visible is
        // set.
        angleSpinner = new JSpinner(new SpinnerNumberModel());
        add(angleSpinner);
        angleSpinner.setEnabled(false);
        angleSpinner.addChangeListener(new AngleSpinnerListener(this));
        }

    private static int toDegrees(double rad)
        {
        return (int) Math.round(Math.toDegrees(rad));
        }

    private void updateSpinner()
        {
        // The model is rebuilt with getScale as value, getZoom as minimum and getRotation as
        // maximum, each rounded to degrees, with step 1; for example, 0.5 rad gives round(28.65) =
        // 29.
        if (manipulator != null && manipulator.isSnapEnabled() && manipulator.isAxisVisible())
            {
            this.angleSpinner.setModel(new SpinnerNumberModel(toDegrees(this.manipulator.getScale()),
                    toDegrees(this.manipulator.getZoom()),
                    toDegrees(this.manipulator.getRotation()),
                    1));
            angleSpinner.setEnabled(true);
            }
        else
            {
            angleSpinner.setEnabled(false);
            }
        }

    public final void setManipulator(ViewSettings value)
        {
        // The listener moves from the old settings to the new ones, so only one source drives the
        // panel.
        if (this.manipulator != null)
            {
            manipulator.getChangeSupport().removePropertyChangeListener(this);
            }
        this.manipulator = value;
        if (manipulator != null)
            {
            manipulator.getChangeSupport().addPropertyChangeListener(this);
            updateSpinner();
            }
        }

    public final void propertyChange(PropertyChangeEvent event)
        {
        if ("ProjectionManipulator.Perspective".equals(event.getPropertyName()))
            {
            updateSpinner();
            }
        else if ("ProjectionManipulator.ViewAngle".equals(event.getPropertyName()))
            {
            ViewSettings tmp = manipulator;

            try
                {
                manipulator = null;
                this.angleSpinner.setValue(new Integer(toDegrees(tmp.getScale())));
                }
            finally
                {
                manipulator = tmp;
                }
            }
        else if ("ProjectionManipulator.ProjectionEnabled".equals(event.getPropertyName()))
            {
            updateSpinner();
            }
        }
    }
