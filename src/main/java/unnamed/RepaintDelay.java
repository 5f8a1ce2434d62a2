/*
 * Waits until the owner's delay has passed since its last recorded event. Then, holding the
 * animator's lock, it deactivates and fires the animator and calls a ZoomWheelListener helper with
 * the owner and null.
 */
package unnamed;

final class RepaintDelay implements Runnable {
    private ZoomWheelListener owner;

    RepaintDelay(ZoomWheelListener owner) {
        this.owner = owner;
    }

    public final void run() {
        long sleepTime = this.owner.delay;
        while (true) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException ex) {
                // An interrupt does not end the wait; it is only printed, and the time check still
                // runs.
                ex.printStackTrace();
            }

            // Newer events move lastEventTime forward, so the loop sleeps again for the remainder;
            // with a delay of 500 and 200 ms elapsed, it sleeps 300 ms more.
            long elapsed = System.currentTimeMillis() - this.owner.lastEventTime;
            if (elapsed >= this.owner.delay) {
                synchronized (this.owner.animator) {
                    this.owner.animator.setActive(false);
                    this.owner.animator.fire();
                    ZoomWheelListener.access$300(this.owner, null);
                }
                return;
            }

            sleepTime = this.owner.delay - elapsed;
        }
    }
}
