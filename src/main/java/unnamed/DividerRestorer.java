/*
 * Reopens a collapsed pick results area by moving the divider back to its last remembered
 * location.
 */
package unnamed;

final class DividerRestorer implements Runnable {
    private PickPanel2 panel;

    DividerRestorer(final PickPanel2 panel) {
        this.panel = panel;
    }

    public final void run() {
        final int dl = panel.splitPane.getDividerLocation();
        // An open divider is left where it is.
        if (dl > 0) {
            if (dl < panel.splitPane.getHeight()
                    - panel.splitPane.getDividerSize()) return;
        }
        panel.splitPane.setDividerLocation(panel.splitPane.getLastDividerLocation());
    }
}
