/*
 * Shows the entries of a view model in a tree backed by a caching model, with refresh and reset
 * buttons in a fixed toolbar. setDocument stores the model and calls refresh, which hands the
 * entries to the tree model. reset sets the root node bold when it supports that. Whether the root
 * is visible is saved to and loaded from preferences.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

/**
 * Debug panel: the entries of the current view as a tree, with buttons to rebuild and reset it.
 */
public final class TreePanel extends TreeFrame {
    /** Preference key of the root-visible flag. */
    private static final String PREF_ROOT_VISIBLE = "TREE_ROOT_VISIBLE";
    private final CachingTreeModel model;
    private ViewModel document;

    static {
        // The static block runs before any constructor, so the bundle is registered before the
        // button labels are looked up.
        ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.combined.SwingCombiResourceBundle");
    }

    public TreePanel(CachingTreeModel model) {
        super(new BorderLayout(), new JTree(model));
        this.model = model;
        // The renderer gets this panel, which makes the panel available to the bold rendering.
        this.tree.setCellRenderer(new BoldNodeRenderer(this, null));
        final JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        final JButton refresh = new JButton(ResourceManager.getString("btTreeRefresh"));
        refresh.addActionListener(new TreeRefreshListener(this));
        bar.add(refresh);
        final JButton reset = new JButton(ResourceManager.getString("btTreeReset"));
        reset.addActionListener(new TreeResetListener(this));
        bar.add(reset);
        this.add(bar, BorderLayout.NORTH);
        this.add(new JScrollPane(this.tree), BorderLayout.CENTER);
        // The model is told its owner only after the tree, toolbar and scroll pane are built.
        model.setOwner(this);
    }

    /**
     * Shows the entries of the view model; null shows none.
     */
    public final void setDocument(ViewModel document) {
        this.document = document;
        this.refresh();
    }

    public final void refresh() {
        // With no document, null goes to the model.
        this.model.setEntries(this.document != null ? this.document.getEntries() : null);
    }

    public final void reset() {
        // A null root or a root that is not a ToggleNode fails the instanceof test, and nothing
        // changes.
        final TreeNode root = (TreeNode) this.model.getRoot();
        if (root instanceof ToggleNode) {
            ((ToggleNode) root).setBold(true);
        }
    }

    public final void loadPreferences(Preferences root) {
        // The root stays visible when no value has been stored.
        this.tree.setRootVisible(root.getBoolean(PREF_ROOT_VISIBLE, true));
    }

    public final void savePreferences(Preferences root) {
        root.putBoolean(PREF_ROOT_VISIBLE, this.tree.isRootVisible());
    }
}
