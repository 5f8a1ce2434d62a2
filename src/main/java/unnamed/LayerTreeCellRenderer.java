/*
 * Renders JTree nodes with the default label, then, for LayerItem2 nodes, uses the item's icon
 * when it has one and greys the text when the item is not expanded.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a layer tree node with its icon; switched-off layers and groups are greyed.
 */
final class LayerTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Called first so the base renderer sets text and colours for this row; the gray
        // foreground below overrides that.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof LayerItem2) {
            final LayerItem2 item = (LayerItem2) value;
            if (item.getIcon() != null) {
                setIcon(item.getIcon());
            }
            if (!item.isExpanded()) {
                setForeground(Color.gray);
            }
        }
        return this;
    }
}
