/*
 * Base class for tool items that place themselves on a tool bar and receive undo and redo state
 * changes from their drawing. The change handlers do nothing unless a subclass overrides them.
 */
package unnamed;

import javax.swing.JToolBar;

public abstract class ToolbarAction extends ToolItem implements UndoStateListener, ToolBarHandler
{
	public ToolbarAction(Drawing2 drawing, long mode, String key)
	{
		super(drawing, mode, key);
		// Registers with the drawing during construction, before any subclass fields are set.
		drawing.addUndoStateListener(this);
	}

	public void onUndoStateChanged(boolean canUndo)
	{
	}

	public void onRedoStateChanged(boolean canRedo)
	{
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}



	public void prepare(JToolBar toolBar)
	{
		toolBar.add(this);
	}

	public int computeOffset(JToolBar toolBar, int offset)
	{
		addToolButton(toolBar, this, offset);
		// Inserts this item through addToolButton and reports one added component to
		// SpecToolBar.addItemAt.
		return 1;
	}
}
