/*
 * Runnable that shows a fractional progress on the owner's bar, scaled by 1000, labelled with the
 * bar's own percentage.
 */
package unnamed;

final class ProgressUpdater implements Runnable {
    private double progress;

    private ProgressStatusPanel owner;

    ProgressUpdater(ProgressStatusPanel owner, double progress) {
        this.owner = owner;
        this.progress = progress;
    }

    public final void run() {
        this.owner.progressBar.setIndeterminate(false);
        // Progress 0.4567 becomes value 457; if the bar's range is 0 to 1000, that reads as 46%.
        this.owner.progressBar.setValue((int) Math.round(1000.0 * this.progress));
        if (this.owner.progressBar.getPercentComplete() > 0.0) {
            this.owner.progressBar.setString(
                Integer.toString((int) Math.round(100.0 * this.owner.progressBar.getPercentComplete())) + "%");
        } else {
            // Zero percent shows a blank label instead of 0%.
            this.owner.progressBar.setString(" ");
        }
    }
}
