/*
 * Runnable that returns the owner's progress bar to indeterminate mode, with a one-space string
 * and value 1.
 */
package unnamed;

final class ProgressResetter implements Runnable {
    private ProgressStatusPanel owner;

    ProgressResetter(ProgressStatusPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.progressBar.setString(" ");
        this.owner.progressBar.setIndeterminate(true);
        this.owner.progressBar.setValue(1);
    }
}
