package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for an action event
 * and calls {@link TreeFrame#reset()}.
 */
final class TreeResetListener implements ActionListener
{
	private TreeFrame owner;

	/**
	 * The owner must be non-null before the first action event arrives.
	 */
	TreeResetListener(TreeFrame owner)
	{
	    this.owner = owner;
	}

	/**
	 * Forwards every action event to the frame's reset, whatever its source.
	 */
	public final void actionPerformed(ActionEvent evt)
	{
	    owner.reset();
	}
}
