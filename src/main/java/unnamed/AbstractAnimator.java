package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs a view change in steps over the animation time of the view. Each step gets the previous
 * and the new progress (0 to 1); the last step ends at 1. Without animation time the change is
 * done in one step at once.
 */
public abstract class AbstractAnimator implements ActionListener {
    /** Pause between two steps, in ms. */
    private static final int STEP_DELAY = 40;

    protected final Drawing2 view;
    private long startTime;
    private long duration;
    private double progress;
    private Timer timer;

    public AbstractAnimator(Drawing2 view) {
        this.view = view;
    }

    /**
     * Moves the view from progress from to progress to.
     */
    protected abstract void step(double from, double to);

    public final void start() {
        this.duration = this.view instanceof ZoomPanHandler ? ((ZoomPanHandler) this.view).getAnimationDuration() : 0L;
        this.progress = 0.0;
        if (this.duration <= 0L) {
            this.step(0.0, 1.0);
            return;
        }
        this.startTime = System.currentTimeMillis();
        this.timer = new Timer(STEP_DELAY, this);
        this.timer.start();
    }

    public final void actionPerformed(ActionEvent e) {
        double now = (System.currentTimeMillis() - this.startTime) / (double) this.duration;
        if (now >= 1.0) {
            now = 1.0;
            this.timer.stop();
        }
        final double from = this.progress;
        this.progress = now;
        this.step(from, now);
    }
}
