package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the components that show a drawing: the drawing is painted, then the overlay painters
 * on top, in the order they were added.
 */
public abstract class OverlayPainter2 {
    private final List overlays = new ArrayList();
    private final List resettables = new ArrayList();
    private final List entriesListeners = new ArrayList();

    public abstract Component getComponent();

    /**
     * The bounds of what is shown, in model coordinates; may be null.
     */
    public abstract Extent getExtent();

    /**
     * The bounds the drawing is shown in; by default the extent.
     */
    public Extent getDisplaySettings() {
        return getExtent();
    }

    /**
     * Draws what is shown into the graphics, through the transform.
     */
    public abstract void paintTo(EntityStyle style, Graphics2D graphics, AffineMatrix3 transform);

    /**
     * The style the drawing is shown with.
     */
    public abstract EntityStyle getContext();

    /**
     * The time the last complete drawing took, in milliseconds.
     */
    protected abstract long getDrawTime();

    /**
     * Whether the view draws its output (subclasses may switch it off).
     */
    public boolean isOutputEnabled() {
        return true;
    }

    public void repaint() {
        getComponent().repaint();
    }

    public Dimension getComponentSize() {
        return getComponent().getSize();
    }

    /**
     * Draws the view (and with withOverlay the overlays) and returns the image it was drawn into,
     * or null when it was drawn straight onto the graphics; nothing by default.
     */
    protected Image renderImage(Graphics graphics, Dimension size, boolean withOverlay, boolean unused) {
        return null;
    }

    /**
     * Paints the view onto the graphics of its component, the overlays on top (they change without
     * the view, e.g. a new pick selection, so they stay out of a kept image).
     */
    public void paintContent(Graphics g) {
        final Image image = renderImage(g, getComponentSize(), false, false);
        if (image != null) {
            g.drawImage(image, 0, 0, null);
        }
        paintOverlay(g, getComponentSize(), false);
    }

    /**
     * An image of the view as shown (a BufferedImage); the type is not used.
     */
    public Image createImage(int type) {
        final Dimension size = getComponentSize();
        final BufferedImage image = new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        try {
            paintContent(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    /**
     * The reduce mode the view draws in while it moves.
     */
    public abstract ReduceMode getReduceMode();

    /**
     * Adds a painter on top of the others; a painter is added once.
     * @param repaint whether the view is repainted
     */
    public final void addOverlay(OverlayPainter painter, boolean repaint) {
        synchronized (overlays) {
            if (!overlays.contains(painter)) {
                overlays.add(painter);
            }
        }
        if (repaint) {
            repaint();
        }
    }

    public final void removeOverlay(OverlayPainter painter, boolean repaint) {
        synchronized (overlays) {
            overlays.remove(painter);
        }
        if (repaint) {
            repaint();
        }
    }

    /** Same as {@link #addOverlay(OverlayPainter, boolean)}. */
    public final void addListener(OverlayPainter painter, boolean repaint) {
        addOverlay(painter, repaint);
    }

    /** Same as {@link #removeOverlay(OverlayPainter, boolean)}. */
    public final void removeListener(OverlayPainter painter, boolean repaint) {
        removeOverlay(painter, repaint);
    }

    /**
     * Registers an object that is reset when the view shows nothing any more.
     */
    public final void addResettable(Resettable resettable) {
        synchronized (resettables) {
            if (!resettables.contains(resettable)) {
                resettables.add(resettable);
            }
        }
    }

    /**
     * Registers a listener told whenever the entries shown change.
     */
    public final void addEntriesChangeListener(EntriesChangeListener listener) {
        synchronized (entriesListeners) {
            if (!entriesListeners.contains(listener)) {
                entriesListeners.add(listener);
            }
        }
    }

    /**
     * Tells the entries listeners that other entries are shown; with nothing shown the
     * resettables are reset as well.
     */
    protected final void fireEntriesChanged(boolean empty) {
        final Object[] listeners;
        synchronized (entriesListeners) {
            listeners = entriesListeners.toArray();
        }
        for (int i = 0; i < listeners.length; i++) {
            ((EntriesChangeListener) listeners[i]).refreshAfterEntriesChange();
        }
        if (empty) {
            final Object[] toReset;
            synchronized (resettables) {
                toReset = resettables.toArray();
            }
            for (int i = 0; i < toReset.length; i++) {
                ((Resettable) toReset[i]).reset();
            }
        }
    }

    /**
     * Paints the overlay painters in the order they were added.
     */
    protected final void paintOverlay(Graphics g, Dimension size, boolean fast) {
        final Object[] painters;
        synchronized (overlays) {
            painters = overlays.toArray();
        }
        for (int i = 0; i < painters.length; i++) {
            ((OverlayPainter) painters[i]).paint(g, size, fast);
        }
    }
}
