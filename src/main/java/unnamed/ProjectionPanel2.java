/*
 * Edits a view's rotation, axis display and snapping through a spinner and two check boxes, and
 * copies the view's values back into them whenever the view reports a property change. Edits go
 * from the controls' listeners into the ViewSettings; rotation and axis edits also refresh the
 * view, snapping does not. The updating flag is raised while update writes into the controls, so
 * their listeners do not send those values back to the view. With no view attached every control
 * is disabled.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for the projection of a view: rotation angle, axis display and snapping, kept in step
 * with the view's settings.
 */
public final class ProjectionPanel2 extends JPanel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Rotation is shown in degrees, from -360 to 360 in steps of 15; the view holds radians,
	 * converted on each transfer.
	 */
	private final SpinnerNumberModel rotationModel = new SpinnerNumberModel(0.0, -360.0, 360.0, 15.0);
	private final JCheckBox axisBox = new JCheckBox();
	private final JCheckBox snapBox = new JCheckBox();
	private ViewSettings view;
	private boolean updating;

	public ProjectionPanel2() {
		super(new GridLayout(0, 2, 4, 4));
		add(new JLabel(ResourceManager.getString("projRotation", null)));
		add(new JSpinner(rotationModel));
		add(new JLabel(ResourceManager.getString("projAxis", null)));
		add(axisBox);
		add(new JLabel(ResourceManager.getString("projSnap", null)));
		add(snapBox);
		rotationModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!updating && view != null) {
					view.setRotation(Math.toRadians(rotationModel.getNumber().doubleValue()));
					view.refresh();
				}
			}
		});
		axisBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!updating && view != null) {
					view.setAxisVisible(axisBox.isSelected());
					view.refresh();
				}
			}
		});
		snapBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!updating && view != null) {
					view.setSnapEnabled(snapBox.isSelected());
				}
			}
		});
		// Starts without a view, so update disables every control until one is set.
		setViewSettings(null);
	}

	/** Connects the panel to another view; null disables it. */
	public void setViewSettings(ViewSettings settings) {
		// The listener leaves the old view first, so that view's later changes no longer overwrite
		// this panel.
		if (view != null) {
			view.getChangeSupport().removePropertyChangeListener(this);
		}
		view = settings;
		if (view != null) {
			view.getChangeSupport().addPropertyChangeListener(this);
		}
		update();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		update();
	}

	private void update() {
		updating = true;
		try {
			final boolean on = view != null;
			for (int i = 0; i < getComponentCount(); ++i) {
				getComponent(i).setEnabled(on);
			}
			if (on) {
				// The remainder keeps the degrees inside the spinner's range with their sign: 450
				// becomes 90, -400 becomes -40.
				double deg = Math.toDegrees(view.getRotation()) % 360.0;
				rotationModel.setValue(deg);
				axisBox.setSelected(view.isAxisVisible());
				snapBox.setSelected(view.isSnapEnabled());
			}
		} finally {
			// Cleared in finally so that a failing getter cannot leave the controls ignoring every
			// later edit.
			updating = false;
		}
	}
}
