package unnamed;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A tool action working on a drawing.
 */
public abstract class ToolItem extends ToolAction
{
	protected final Drawing2 drawing;

	public ToolItem(Drawing2 drawing, long mode, String key)
	{
		super(mode, key);
		this.drawing = drawing;
	}

	/**
	 * Inserts a button for an action into a tool bar at the given position.
	 *
	 * @return the new button
	 */
	public static JButton addToolButton(JToolBar bar, Action action, int offset)
	{
		// SpecToolBar builds its own buttons for localized actions.
		if (bar instanceof SpecToolBar)
		{
			return ((SpecToolBar) bar).addActionAt(offset, action);
		}
		JButton button = new JButton(action);
		if (action.getValue(Action.SMALL_ICON) != null)
		{
			button.setHideActionText(true);
		}
		button.setFocusable(false);
		bar.add(button, null, offset);
		return button;
	}
}
