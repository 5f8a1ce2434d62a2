/*
 * Tree node with a bold flag; setBold sets it on the whole subtree and tells the owner's tree
 * model about each node whose flag changed, so it is redrawn.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A node whose text can be enabled (bold) or disabled (normal font).
 */
final class ToggleNode extends DefaultMutableTreeNode
{
	private boolean bold = true;
	private TreeFrame owner;

	public ToggleNode(TreeFrame owner, Object obj)
	{
		super(obj);
		this.owner = owner;
	}

	public ToggleNode(TreeFrame owner, Object obj, boolean allowsChildren)
	{
		super(obj, allowsChildren);
		this.owner = owner;
	}

	public final void setBold(boolean b)
	{
		if(b != bold)
		{
			bold = b;
			((DefaultTreeModel) owner.tree.getModel()).nodeChanged(this);
		}
		// Recursion runs even if this node was unchanged, so differing children still update; each
		// child must be a ToggleNode.
		if(!isLeaf())
		{
			Enumeration children = children();
			while(children.hasMoreElements())
				((ToggleNode) children.nextElement()).setBold(b);
		}
	}

	public final boolean getBold()
	{
		return bold;
	}

	@Override
	public final Object clone()
	{
		// The copy starts bold, with no parent or children.
		return new ToggleNode(owner, getUserObject(), allowsChildren);
	}

}
