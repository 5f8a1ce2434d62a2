package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A renderer for a {@link ToggleNode}.
 */
final class BoldNodeRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Creates a renderer similar to the super type, except
	 * that for each {@link ToggleNode} which returns
	 * <code>true</code> from {@link ToggleNode#getBold}
	 * the text is displayed in bold font.
	 *
	 * @param owner the owning frame (not used)
	 * @param opts the options (not used)
	 */
	BoldNodeRenderer(TreeFrame owner, OptionSet opts)
	{
	}

	/**
	 * The label comes from the superclass and may be the same object for every row, so the font is
	 * set on each call. Otherwise a bold row's font would carry over to the following rows.
	 */
	@Override
	public final java.awt.Component
		getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Every value in the tree must be a ToggleNode; any other node type throws
		// ClassCastException here.
		ToggleNode node = (ToggleNode) value;
		JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel,
			expanded, leaf, row, hasFocus);
		// Derived from the tree's font each time, so the style is never stacked on a previously
		// derived font.
		label.setFont(tree.getFont().
			deriveFont(node.getBold() ? Font.BOLD : Font.PLAIN));
		return label;
	}

}
