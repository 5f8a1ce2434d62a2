/*
 * Endless loop that posts a memory-display refresh to the Swing event thread about once per
 * second.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class RepaintTicker implements Runnable {
    private Runnable task;

    final ProgressStatusPanel owner;

    RepaintTicker(ProgressStatusPanel owner) {
        this.owner = owner;
        this.task = new RepaintTask(this);
    }

    public final void run() {
        while (true) {
            SwingUtilities.invokeLater(this.task);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // An interrupt only cuts one sleep short; the loop then continues.
                ;
            }
        }
    }
}
