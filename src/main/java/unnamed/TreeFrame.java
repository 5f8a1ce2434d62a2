package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * A component showing a tree whose nodes ({@link ToggleNode}) can be switched between bold and
 * plain; it can rebuild (refresh) and reset the tree.
 */
public abstract class TreeFrame extends JPanel {
    /** The shown tree. */
    protected final JTree tree;

    protected TreeFrame(LayoutManager layout, JTree tree) {
        super(layout);
        this.tree = tree;
    }

    /**
     * Rebuilds the tree from its source.
     */
    public abstract void refresh();

    /**
     * Makes every node bold again.
     */
    public abstract void reset();
}
