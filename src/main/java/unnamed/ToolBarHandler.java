package unnamed;

import javax.swing.JToolBar;

/**
 * Hooks for setting up a tool bar and computing its offset from a distance.
 */
public interface ToolBarHandler
{
    /**
     * Prepares the given tool bar.
     */
    void prepare(JToolBar toolBar);

    /**
     * Computes an offset for the given tool bar.
     */
    int computeOffset(JToolBar toolBar, int distance);
}
