package unnamed;

/**
 * Handle of a tab in an application's tabbed pane.
 */
public class TabHandle {

    /** The application's tabbed pane. */
    final TabbedDrawingPane tabbedPane;

    /** The tab index. */
    final int index;

    /** Constructor. */
    TabHandle(TabbedDrawingPane tabbedPane, int index) {
        this.tabbedPane = tabbedPane;
        this.index = index;
    }

    /**
     * Close this tab.
     */
    public void closeTab() {
        // The tab is removed by the position stored at creation, not by identity.
        tabbedPane.removeTabAt(index);
    }
}
