/*
 * Relays each picked result to every listener added through PickPanel2.addPickListener, in the
 * order they were added.
 */
package unnamed;

import java.util.Iterator;

final class PickResultForwarder implements FileListener {
    private PickPanel2 panel;

    PickResultForwarder(final PickPanel2 panel) {
        this.panel = panel;
    }

    public final void handleFile(final TreeNode2 value) {
        for (final Iterator it = panel.pickListeners.iterator(); it.hasNext(); ) {
            ((FileListener) it.next()).handleFile(value);
        }
    }
}
