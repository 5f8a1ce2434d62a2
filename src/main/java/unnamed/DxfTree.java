/*
 * A Swing panel that shows the given documents as a tree and links tree selection to a pick
 * controller in both directions. setEntities replaces the model root and rebuilds nodeByObject, an
 * index from each node's value to its node. When the user selects a ResultNode, its value goes to
 * the controller; select(object) goes the other way and uses the index to find, select and scroll
 * to the matching node. The expand-all flag is stored in preferences and applied again after each
 * rebuild.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Shows the structure of the open documents (entities, objects) as a tree. Choosing a node picks
 * its object in the view through the pick controller.
 */
public final class DxfTree extends JPanel {
    /** Preference key of the expand-all state. */
    private static final String PREF_EXPANDED = "DXF_TREE_EXPANDED";

    final DefaultTreeModel treeModel = new DefaultTreeModel(new PickRootNode());
    /** Tree node of each shown object (DxfObject2 to ResultNode). */
    final Map nodeByObject = new HashMap();
    private final JTree tree = new JTree(this.treeModel);
    private PickController controller;
    private ViewSelector viewSelector;
    private IconFactory colorScheme = IconFactory.getBlack();
    /**
     * Set by the expand and collapse actions, so that a tree rebuilt by setEntities opens again in
     * the same way.
     */
    private boolean expandAll;
    private final Action expandAction = new I18nAction("expandTreeAction") {
        public void actionPerformed(ActionEvent e) {
            setAllExpanded(true);
        }
    };
    private final Action collapseAction = new I18nAction("collapseTreeAction") {
        public void actionPerformed(ActionEvent e) {
            setAllExpanded(false);
        }
    };

    public DxfTree() {
        super(new BorderLayout());
        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(true);
        this.tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus) {
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
                // Only ResultNodes that have a colour get a colour icon, drawn in the current
                // scheme; every other node keeps the default folder or leaf icon.
                if (value instanceof ResultNode && ((ResultNode) value).getColor() != null) {
                    setIcon(IconFactory.iconForColor(((ResultNode) value).getColor(), colorScheme, false));
                }
                return this;
            }
        });
        this.tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // The lead path is null when the selection is cleared. A call to select also fires
                // this listener through showPath, so the controller hears about that selection
                // too.
                final TreePath path = e.getNewLeadSelectionPath();
                if (controller != null && path != null && path.getLastPathComponent() instanceof ResultNode) {
                    controller.selectEntity(((ResultNode) path.getLastPathComponent()).getValue());
                }
            }
        });
        this.add(new JScrollPane(this.tree), BorderLayout.CENTER);
    }

    /**
     * Shows the given documents.
     */
    public final void setEntities(DxfDocument[] documents) {
        // Clearing first keeps objects of earlier documents from mapping to nodes that are no
        // longer in the model.
        this.nodeByObject.clear();
        final PickRootNode root = new PickRootNode(documents);
        register(root);
        this.treeModel.setRoot(root);
        // This must run after setRoot, because rows exist only once the new root is in the model.
        if (this.expandAll) {
            setAllExpanded(true);
        }
    }

    private void register(TreeNode node) {
        // Nodes whose value is null are not indexed. If an object occurs twice, the node visited
        // last in depth-first order wins.
        if (node instanceof ResultNode && ((ResultNode) node).getValue() != null) {
            this.nodeByObject.put(((ResultNode) node).getValue(), node);
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            register((TreeNode) e.nextElement());
        }
    }

    /**
     * Selects the node of the object and scrolls to it; unknown objects are ignored.
     */
    public final void select(DxfObject2 object) {
        final TreeNode node = (TreeNode) this.nodeByObject.get(object);
        if (node != null) {
            showPath(new TreePath(this.treeModel.getPathToRoot(node)));
        }
    }

    final void showPath(TreePath path) {
        this.tree.setSelectionPath(path);
        this.tree.scrollPathToVisible(path);
    }

    private void setAllExpanded(boolean expanded) {
        this.expandAll = expanded;
        if (expanded) {
            // Expanding row i inserts its children directly below it, and getRowCount grows, so
            // the loop also reaches them and opens the whole tree.
            for (int i = 0; i < this.tree.getRowCount(); i++) {
                this.tree.expandRow(i);
            }
        } else {
            // Going from the bottom up, collapsing a row removes only rows after it, so the
            // indices still to visit stay valid.
            for (int i = this.tree.getRowCount() - 1; i >= 0; i--) {
                this.tree.collapseRow(i);
            }
        }
    }

    public final void setController(PickController controller) {
        this.controller = controller;
    }

    public final void setViewSelector(ViewSelector viewSelector) {
        this.viewSelector = viewSelector;
    }

    public final ViewSelector getViewSelector() {
        return this.viewSelector;
    }

    public final void setTreeColor(Color color) {
        this.tree.setBackground(color);
    }

    public final void setBackgroundIcon(IconFactory colorScheme) {
        this.colorScheme = colorScheme;
        // The repaint makes the renderer draw the icons again in the new scheme.
        this.tree.repaint();
    }

    public final Action getExpandAction() {
        return this.expandAction;
    }

    public final Action getCollapseAction() {
        return this.collapseAction;
    }

    public final void loadPreferences(Preferences root) {
        // Only the flag is set here; the tree opens at the next setEntities.
        this.expandAll = root.getBoolean(PREF_EXPANDED, false);
    }

    public final void savePreferences(Preferences root) {
        root.putBoolean(PREF_EXPANDED, this.expandAll);
    }
}
