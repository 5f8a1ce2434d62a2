/*
 * Runnable that sets the owner's progress bar foreground to the color captured at construction.
 */
package unnamed;

import java.awt.Color;

final class ProgressColorUpdater implements Runnable {
    private Color color;

    private ProgressStatusPanel owner;

    ProgressColorUpdater(ProgressStatusPanel owner, Color color) {
        this.owner = owner;
        this.color = color;
    }

    public final void run() {
        this.owner.progressBar.setForeground(this.color);
    }
}
