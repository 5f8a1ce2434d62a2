/*
 * Non-floating rollover tool bar laid out by ToolBarLayout, filled from a ToolbarSpec or from
 * single items. Each item is turned into a component by its kind: a separator, a component, a
 * self-placing ToolBarHandler, an action button, or a text label. I18nAction actions get
 * ActionButton instances, and those buttons ask this tool bar for their action listener.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public final class SpecToolBar extends JToolBar
{

	public SpecToolBar()
	{
		super();
		setLayout(new ToolBarLayout(this, (byte) 0));
		setFloatable(false);
		setRollover(true);
	}


	public SpecToolBar(ToolbarSpec spec)
	{
		this();
		addItemList(spec.getHeadItems());
		// The separator after the head items is added only if at least one component exists; the
		// separators after the edit and view groups are added in every case.
		if (getComponentCount() > 0)
		{
			addSeparator();
		}
		addNonEmptyItems(spec.getFileItems());
		addNonEmptyItems(spec.getEditItems());
		addSeparator();
		addNonEmptyItems(spec.getViewItems());
		addSeparator();
		addItemList(spec.getTailItems());
	}


	private void addItemList(Collection list)
	{
		if (list != null) for (Object item : list)
		{
			addItem(item);
		}
	}

	public final void addItem(Object item)
	{
		// A null entry in an item list becomes a separator.
		if (item == null)
		{
			addSeparator();
		}
		else if (item instanceof JComponent)
		{
			add((JComponent) item);
		}
		else if (item instanceof ToolBarHandler)
		{
			((ToolBarHandler) item).prepare(this);
		}
		else if (item instanceof Action)
		{
			// Goes through JToolBar.add(Action), which builds the button with
			// createActionComponent.
			add((Action) item);
		}
		else
		{
			add(new JLabel(item.toString()));
		}
	}


	/**
	 * Returns how many components were inserted at pos, so a caller can move its position forward:
	 * one for most items, and whatever computeOffset reports for a ToolBarHandler.
	 */
	public final int addItemAt(int pos, Object item)
	{
		int offset;
		if (item == null)
		{
			add(new Separator(null), null, pos);
			offset = 1;
		}
		else if (item instanceof JComponent)
		{
			add((JComponent) item, null, pos);
			offset = 1;
		}
		else if (item instanceof ToolBarHandler)
		{
			offset = ((ToolBarHandler) item).computeOffset(this, pos);
		}
		else if (item instanceof Action)
		{
			addActionAt(pos, (Action) item);
			offset = 1;
		}
		else
		{
			add(new JLabel(item.toString()), null, pos);
			offset = 1;
		}
		return offset;
	}


	public final JButton addActionAt(int pos, Action a)
	{
		// setAction runs after the button is built, and that call installs the action listener
		// through ActionButton.createActionPropertyChangeListener.
		JButton b = createActionComponent(a);
		b.setAction(a);
		add(b, null, pos);
		return b;
	}


	/**
	 * Made reachable for ActionButton, which asks its tool bar for the action listener.
	 */
	@Override
	protected final PropertyChangeListener createActionChangeListener(JButton b)
	{
		return super.createActionChangeListener(b);
	}


    @Override
    protected final JButton createActionComponent(Action a)
    {
	    // Create the button.
	    if (a instanceof I18nAction)
	    {
            final I18nAction ia = (I18nAction) a;
		    final String name = (String) ia.getValue(Action.NAME);
		    final Icon icon = (Icon) ia.getValue(Action.SMALL_ICON);
		    final boolean enabled = ia.isEnabled();
		    final String tip = (String) ia.getValue(Action.SHORT_DESCRIPTION);
		    final JButton result = new ActionButton(this, name, icon, ia);
		    if (icon != null)
		    {
			    // When there is an icon, the button shows only that icon and no action text.
			    result.putClientProperty("hideActionText", Boolean.TRUE);
		    }
		    // Any text is centered below the icon, and the enabled state and tooltip are copied
		    // from the action.
		    result.setHorizontalTextPosition(SwingConstants.CENTER);
		    result.setVerticalTextPosition(SwingConstants.BOTTOM);
		    result.setEnabled(enabled);
		    result.setToolTipText(tip);
		    return result;
	    }
	    return super.createActionComponent(a);
    }


	private void addNonEmptyItems(Collection items)
	{
		if (items != null && !items.isEmpty()) for (Object item : items)
		{
			addItem(item);
		}
	}
}
