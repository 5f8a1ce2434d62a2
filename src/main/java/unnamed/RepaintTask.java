/*
 * Runnable that refreshes the memory display of the ticker's owner panel.
 */
package unnamed;

final class RepaintTask implements Runnable {
    private RepaintTicker owner;

    RepaintTask(RepaintTicker ticker) {
        this.owner = ticker;
    }

    public final void run() {
        ProgressStatusPanel.updateMemoryDisplay(this.owner.owner);
    }
}
