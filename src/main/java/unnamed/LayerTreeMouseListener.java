/*
 * Handles mouse presses on a LayerTree: the item under the pointer toggles its own expanded state,
 * and presses outside any row are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

final class LayerTreeMouseListener extends MouseAdapter
{
	private LayerTree tree;

	LayerTreeMouseListener(LayerTree tree)
	{
		super();
		this.tree = tree;
	}


	@Override
	public final void mousePressed(MouseEvent e)
	{
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null)
		{
			LayerItem2 item = (LayerItem2) path.getLastPathComponent();
			item.toggleExpanded();
		}
	}
}
