/*
 * Non-leaf tree node for a layer group, storing the full label and showing only its last path
 * segment. Its expanded flag is separate from JTree expansion: setting it notifies the tree model
 * and pushes the same state down to every child item.
 */
package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

final class LayerNode extends DefaultMutableTreeNode implements LayerItem2
{

	private final String label;
	private LayerTree tree;
	private boolean expanded = true;

	public LayerNode(LayerTree tree, String label)
	{
		super();
		this.tree = tree;
		this.label = label;
		// Takes the later of the platform separator and '/', so "dir/sub/layer" gives p = 7 and
		// the node shows "layer"; a separator at index 0 keeps the whole label.
		int p = Math.max(label.lastIndexOf(File.separator), label.lastIndexOf('/'));
		if (p > 0)
		{
			setUserObject(label.substring(p + 1));
		}
		else
		{
			setUserObject(label);
		}
	}

	@Override
	public final boolean getAllowsChildren()
	{
		return true;
	}

	public final boolean isExpanded()
	{
		return expanded;
	}

	@Override
	public final Object clone()
	{
		// The copy is built from the short display name, so its getLabel returns that short name.
		return new LayerNode(tree, (String) getUserObject());
	}


	public final void toggleExpanded()
	{
		setExpanded(!expanded);
	}


	public final void setExpanded(boolean expanded)
	{
		if (this.expanded != expanded)
		{
			this.expanded = expanded;
			((LayerTreeModel) tree.getModel()).nodeChanged(this);
			// Children must implement LayerItem2 and receive the same flag.
			for (int i = getChildCount()-1; i >= 0; --i)
			{
				LayerItem2 item = (LayerItem2) getChildAt(i);
				item.setExpanded(expanded);
			}
		}
	}

	public final String getLabel()
	{
		return label;
	}

	public final Icon getIcon()
	{
		return null;
	}
}
