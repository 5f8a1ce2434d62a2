/*
 * A toolbar button for an I18nAction that repaints when the action's popup property changes and
 * draws a corner triangle while the action is a toggle. Listeners reach the action only through
 * WeakPropertyChangeListener wrappers, and the button keeps the wrapped originals in its own list.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

final class ActionButton extends JButton
{
	/**
	 * Holds a strong reference to every listener this button has wrapped, for as long as the
	 * button exists.
	 */
	private final Collection listeners = new LinkedList();

	private I18nAction action;
	private SpecToolBar toolBar;

	ActionButton(SpecToolBar toolBar, String name, Icon icon, I18nAction action)
	{
		super(name, icon);
		this.toolBar = toolBar;
		this.action = action;
		final PopupPropertyListener l = new PopupPropertyListener(this);
		this.action.addPropertyChangeListener(new WeakPropertyChangeListener(l));
		listeners.add(l);
	}


	@Override
	protected final PropertyChangeListener createActionPropertyChangeListener(Action a)
	{
		// Prefers the listener offered by the owning SpecToolBar and falls back to the standard
		// button listener if the tool bar returns null.
		PropertyChangeListener pcl = toolBar.createActionChangeListener(this);
		if (pcl == null)
		{
			pcl = super.createActionPropertyChangeListener(a);
		}
		if (pcl != null)
		{
			listeners.add(pcl);
			return new WeakPropertyChangeListener(pcl);
		}
		return null;
	}


	@Override
	protected final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The triangle is drawn only while the button is enabled.
		if (isEnabled() && action.isToggle())
		{
			ActionToggleButton.paintCornerTriangle((Graphics2D) g, getBackground(), getSize());
		}
	}
}
