package unnamed;

import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Zooms a view with the mouse wheel around the mouse position: each notch up shows less of the
 * drawing by the wheel factor, each notch down more; the other way round when the view's render
 * settings invert the wheel. Animated wheel zooms enter the view history
 * only once the wheel rested for the delay.
 */
public class ZoomWheelListener implements MouseWheelListener {
    /** Zoom factor of one wheel notch. */
    static final double WHEEL_FACTOR = 1.25;

    private final ZoomPanView view;
    private boolean enabled = true;
    private boolean animated;
    private boolean inverted;
    /** ms the wheel must rest before the zoom is committed. */
    long delay = 300L;
    long lastEventTime;
    final WheelState animator = new WheelState();
    private Thread pending;

    public ZoomWheelListener(ZoomPanView view) {
        this(view, true);
    }

    public ZoomWheelListener(ZoomPanView view, boolean animated) {
        this.view = view;
        this.animated = animated;
        final RenderSettings settings = view.getRenderer().parent.renderSettings;
        if (settings != null) {
            settings.addSettingsListener(ColorSettings.PROP_INVERT_WHEEL, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    inverted = Boolean.TRUE.equals(evt.getNewValue());
                }
            }, true);
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (!this.enabled || e.getWheelRotation() == 0) {
            return;
        }
        final double factor = Math.pow(WHEEL_FACTOR, this.inverted ? -e.getWheelRotation() : e.getWheelRotation());
        final Point point = e.getPoint();
        if (!this.animated) {
            this.view.zoomAt(factor, point, true);
            return;
        }
        this.view.zoomAt(factor, point, false);
        synchronized (this.animator) {
            this.lastEventTime = System.currentTimeMillis();
            this.animator.setActive(true);
            if (this.pending == null) {
                this.pending = new Thread(new RepaintDelay(this));
                this.pending.setDaemon(true);
                this.pending.start();
            }
        }
    }

    static void access$300(ZoomWheelListener owner, Thread pending) {
        owner.pending = pending;
    }

    /**
     * Whether a wheel zoom is in progress; fire puts the reached view into the history.
     */
    final class WheelState {
        private boolean active;

        final void setActive(boolean active) {
            this.active = active;
        }

        final boolean isActive() {
            return this.active;
        }

        final void fire() {
            ZoomWheelListener.this.view.refreshView();
        }
    }
}
