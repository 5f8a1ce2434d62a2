/*
 * Runnable that sets the owner panel's status label to the text captured at construction.
 */
package unnamed;

final class StatusTextUpdater implements Runnable {
    private String text;

    private ProgressStatusPanel owner;

    StatusTextUpdater(ProgressStatusPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        this.owner.staticLabel.setText(this.text);
    }
}
