package unnamed;

import java.awt.Component;

/**
 * Handle of a tab in an application's tabbed pane.
 */
public class TabHandle {

    /** The application's tabbed pane. */
    final TabbedDrawingPane tabbedPane;

    /** The tab's component. */
    final Component tab;

    /** Constructor. */
    TabHandle(TabbedDrawingPane tabbedPane, Component tab) {
        this.tabbedPane = tabbedPane;
        this.tab = tab;
    }

    /**
     * Close this tab.
     */
    public void closeTab() {
        // The tab is found by its component, as earlier tabs may have closed since.
        tabbedPane.removeTabAt(tabbedPane.indexOfComponent(tab));
    }
}
