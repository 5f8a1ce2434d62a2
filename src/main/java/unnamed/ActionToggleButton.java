package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button that mirrors an ActivatableAction: clicks reach the action through
 * itemStateChanged, and the action's property changes come back through propertyChange.
 */
public final class ActionToggleButton extends JToggleButton implements
		ItemListener, PropertyChangeListener {

	private final ActivatableAction action;

	// This is called when the button is created.
	public ActionToggleButton(ActivatableAction action) {
		// Use a model that consults the action
		setModel(new ActionToggleModel(this, action));

		// Remember the action
		this.action = action;

		// Copy all of the properties from the Action
		Icon tmpIcon;
		String tmpText;
		// With an inactive icon the button shows icons only; the label text is used only when that
		// icon is missing.
		if ((tmpIcon = (Icon) action.getValue("INACTIVE_ICON")) != null) {
			setIcon(tmpIcon);
			if ((tmpIcon = (Icon) action.getValue("ACTIVE_ICON")) != null) {
				setSelectedIcon(tmpIcon);
			}
			// One disabled icon serves both the selected and the unselected disabled state.
			if ((tmpIcon = (Icon) action.getValue("DISABLED_ICON")) != null) {
				setDisabledIcon(tmpIcon);
				setDisabledSelectedIcon(tmpIcon);
			}
		} else {
			setText((String) action.getValue("LABEL_TEXT"));
		}
		if ((tmpText = (String) action.getValue("TOOLTIP_TEXT")) != null) {
			setToolTipText(tmpText);
		}

		// Initialize the state
		setEnabled(action.isEnabled());
		// Set before the item listener is added, so this first sync does not call back into the
		// action.
		setSelected(action.isActivated());

		// Set up to receive events from the button
		// (either from the GUI or the model)
		addItemListener(this);

		// Signed up to receive changes to the action
		action.addPropertyChangeListener(this);

		// Signed up to receive mouse events
		addMouseListener(new PopupMouseListener(this, action));
	}

	// This is called when the Action changes
	public final void propertyChange(PropertyChangeEvent event) {
		String tmpName = event.getPropertyName();
		Icon tmpNewIcon;
		// The state branches compare with the current value first, so a matching update fires no
		// further item events.
		if ("ACTIVATION".equals(tmpName)) { // Act on state
			// change
			boolean tmpNew;
			tmpNew = ((Boolean) event.getNewValue()).booleanValue();
			if (tmpNew != isSelected()) {
				setSelected(tmpNew);
			}
		} else if ("ENABLE".equals(tmpName)) { // Act on
			// enable/disable
			boolean tmpNew;
			tmpNew = ((Boolean) event.getNewValue()).booleanValue();
			if (tmpNew != isEnabled()) {
				setEnabled(tmpNew);
			}
		} else if ("ACTIVE_ICON".equals(tmpName)) { // Act
			// on new
			// active
			// icon
			tmpNewIcon = (Icon) event.getNewValue();
			// The new icon must not be null, since equals is called on it.
			if (!tmpNewIcon.equals(getSelectedIcon())) {
				setSelectedIcon(tmpNewIcon);
			}
		} else if ("DISABLED_ICON".equals(tmpName)) { // Act
			// on
			// new
			// disabled
			// icon
			tmpNewIcon = (Icon) event.getNewValue();
			if (!tmpNewIcon.equals(getDisabledIcon())) {
				setDisabledIcon(tmpNewIcon);
				setDisabledSelectedIcon(tmpNewIcon);
			}
		} else if ("INACTIVE_ICON".equals(tmpName)) { // Act
			// on
			// new
			// inactive
			// icon
			tmpNewIcon = (Icon) event.getNewValue();
			if (!tmpNewIcon.equals(getIcon())) {
				setIcon(tmpNewIcon);
			}
		} else if ("LABEL_TEXT".equals(tmpName)) { // Act on
			// new text
			String tmpText = (String) event.getNewValue();
			// Text changes are ignored while an icon is shown, keeping the constructor's
			// icon-or-text rule.
			if (getIcon() == null) {
				setText(tmpText);
			}
		} else if ("TOOLTIP_TEXT".equals(tmpName)) { // Act on
			// new
			// tooltip
			setToolTipText((String) event.getNewValue());
		} else if("de.torrino.gimmicks.swing.State.POPUP".equals(tmpName)) 
		{
		    repaint();
		}
	}

	// This is the ItemListener implementation. When added, it listens to
	// the model and changes the Action's state when the model changes
	// (ie: the button was pushed)

	public final void itemStateChanged(ItemEvent event) {
		// Selected activates the action; any other state change deactivates it.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			action.activate();
		} else {
			action.deactivate();
		}
	}

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The corner marker is drawn only for an enabled, selected button whose action's execute()
        // returns true.
        if(isEnabled() && isSelected())
        {
            if(action.execute()) {
                Graphics2D g2 = ((Graphics2D)g);
                Dimension s = getSize();
                paintCornerTriangle(g2, getBackground(), s);
            }
        }
    }

    /**
     * Fills a half-transparent triangle in the bottom right corner, inset by 3 pixels; nothing is
     * drawn when either side is under 8.
     */
    public static void paintCornerTriangle(Graphics2D g2, Color bg, Dimension size) {
        if(size.width < 8 || size.height < 8) return;
        // Black on light backgrounds, white on dark ones, at alpha 128 of 255.
        Color tri = Settings.brightness(bg) >= 0.5f ? Color.BLACK : Color.WHITE;
        g2.setColor(new Color(tri.getRed(), tri.getGreen(), tri.getBlue(), 128));
        GeneralPath gp = new GeneralPath();
        // Legs are a quarter of the shorter side minus one: a 40x24 button gets s = 5, with
        // corners (37,21), (37,16) and (32,21).
        float s = Math.min(size.width, size.height) * 0.25f - 1;
        gp.moveTo(size.width-3, size.height-3);
        gp.lineTo(size.width-3, size.height-3-s);
        gp.lineTo(size.width-3-s, size.height-3);
        gp.closePath();
        g2.fill(gp);
    }
}
