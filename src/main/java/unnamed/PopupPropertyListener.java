/*
 * Repaints its button whenever the action's popup property changes. Other property names are
 * ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PopupPropertyListener implements PropertyChangeListener
{
	private ActionButton button;

	PopupPropertyListener(ActionButton button)
	{
		this.button = button;
	}


	public final void propertyChange(PropertyChangeEvent evt)
	{
		if ("de.torrino.gimmicks.swing.ResourcedAction.POPUP".equals(evt.getPropertyName()))
		{
			button.repaint();
		}
	}
}
