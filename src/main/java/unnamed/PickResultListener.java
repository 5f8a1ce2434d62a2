/*
 * On each picked result, repaints the current view so its highlight redraws, then relays the
 * result to every registered pick listener.
 */
package unnamed;

import java.util.Iterator;

final class PickResultListener implements FileListener {
    private PickPanel2 panel;

    PickResultListener(final PickPanel2 panel) {
        this.panel = panel;
    }

    public final void handleFile(final TreeNode2 value) {
        // Requires a view to be set on the panel.
        panel.view.getViewport().getComponent().repaint();
        for (final Iterator it = panel.pickListeners.iterator(); it.hasNext(); ) {
            ((FileListener) it.next()).handleFile(value);
        }
    }
}
