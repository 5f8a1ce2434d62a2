package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Lists the items of the last pick as a tree: one node per picked item, below it the DXF entities
 * that were hit, beside it the properties of the chosen entity. Choosing a node (or none) hands it
 * to the pick listeners.
 */
final class PickResultsPanel extends javax.swing.JPanel {
    private final ResultTree tree = new ResultTree();
    private final PickPanel properties = new PickPanel();
    private final JSplitPane split;
    private final List pickListeners = new ArrayList();
    private IconFactory colorScheme = IconFactory.getBlack();

    PickResultsPanel(LayerItem[] items) {
        super(new BorderLayout());
        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(true);
        this.tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
                final Object item = ((DefaultMutableTreeNode) value).getUserObject();
                if (item instanceof TreeNode2 && getEntity((TreeNode2) item) != null) {
                    setText(getEntity((TreeNode2) item).toString());
                }
                if (item instanceof TreeNode2 && ((TreeNode2) item).getStyle() != null) {
                    setIcon(IconFactory.iconForColor(((TreeNode2) item).getStyle(), colorScheme, false));
                }
                return this;
            }
        });
        this.tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                final TreeNode2 selected = getSelectedItem();
                showProperties(selected);
                // null too: new results clear the choice, and the view drops its highlight
                for (Object l : new ArrayList(pickListeners)) {
                    ((FileListener) l).handleFile(selected);
                }
            }
        });
        this.split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.tree), this.properties);
        // updateItems puts the divider at the tree's preferred width; half of any width left over goes to the tree
        this.split.setResizeWeight(0.5);
        this.add(this.split, BorderLayout.CENTER);
        this.updateItems(items);
    }

    /**
     * Shows new pick results; null shows none.
     */
    final void updateItems(LayerItem[] items) {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (items != null) {
            for (LayerItem item : items) {
                if (item != null) {
                    addNode(root, item);
                }
            }
        }
        this.tree.setModel(new DefaultTreeModel(root));
        this.properties.reset();
        for (int i = 0; i < this.tree.getRowCount(); i++) {
            this.tree.expandRow(i);
        }
        this.split.resetToPreferredSizes();
    }

    /**
     * Adds the node of the item below parent. A group the converter made, which stands for no DXF
     * entity, shows its children in its place; a part without entity of an entity listed above it
     * (the glyphs of a text) is not listed.
     */
    private static void addNode(DefaultMutableTreeNode parent, TreeNode2 item) {
        DefaultMutableTreeNode node = parent;
        if (item instanceof LayerItem || getEntity(item) != null || (item.getChildren().isEmpty() && !(parent.getUserObject() instanceof EntityHit))) {
            node = new DefaultMutableTreeNode(item);
            parent.add(node);
        }
        for (Object child : item.getChildren()) {
            addNode(node, (TreeNode2) child);
        }
    }

    /**
     * The DXF entity the item was converted from, or null.
     */
    private static DxfObject2 getEntity(TreeNode2 item) {
        return item.getEffect() != null ? item.getEffect().getExtents() : null;
    }

    /**
     * Shows colour, layer, bounds (in the drawing) and the DXF properties of the item's entity.
     */
    private void showProperties(TreeNode2 item) {
        if (item == null || getEntity(item) == null) {
            this.properties.reset();
            return;
        }
        final TreeNode2[] path = item.getAncestry();
        final List above = new ArrayList();
        for (int i = 0; i < path.length - 1; i++) {
            if (path[i].getEffect() != null) {
                above.add(path[i].getEffect());
            }
        }
        final Extent bounds = item.getEffect().evaluate((Entity[]) above.toArray(new Entity[above.size()]));
        this.properties.setPick(item.getSource(), getEntity(item), item.getStyle(), bounds, item.getLayer());
    }

    /**
     * The chosen result, or null.
     */
    final TreeNode2 getSelectedItem() {
        final TreePath path = this.tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        final Object item = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return item instanceof TreeNode2 ? (TreeNode2) item : null;
    }

    final void addPickListener(FileListener listener) {
        this.pickListeners.add(listener);
    }

    final void setBackgroundIcon(IconFactory colorScheme) {
        this.colorScheme = colorScheme;
        this.properties.setColorScheme(colorScheme);
        this.tree.repaint();
    }

    /**
     * The result tree; it follows the view it is shown for.
     */
    final ResultTree getComponent() {
        return this.tree;
    }

    final ResultTree getPickTable() {
        return this.tree;
    }

    /**
     * The tree of results. It repaints when the view changes and takes pick listeners that were
     * registered before the panel existed.
     */
    final class ResultTree extends JTree implements ViewChangeListener {
        ResultTree() {
            super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        }

        public void viewChanged(ViewHost view) {
            this.repaint();
        }

        final void addPendingListener(Object listener) {
            if (listener instanceof FileListener) {
                addPickListener((FileListener) listener);
            }
        }
    }
}
