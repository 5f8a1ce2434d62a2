package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * What a drawing view offers to its panels: the view selector, the shown entries, pick radius and
 * pick result listeners, and a refresh after the shown model changed.
 */
public interface ViewModel extends Drawing2 {
    /** Cursor while a zoom rectangle is dragged. */
    Cursor ZOOM_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    /** Cursor while the view is panned. */
    Cursor PAN_CURSOR = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    /** Cursor when no tool acts. */
    Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

    /**
     * A cursor showing the icon, hot spot top left; the default cursor without an icon.
     */
    static Cursor createCursor(Icon icon, String name) {
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return DEFAULT_CURSOR;
        }
        final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics g = image.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), name);
    }

    /**
     * The selector of the named views of the shown drawing.
     */
    ViewSelector getController();

    /**
     * The entries (EntityEntry) shown in this view.
     */
    Iterable getEntries();

    void setPickRadius(double pickRadius);

    /**
     * Re-reads the shown model after it was set or changed.
     */
    void update();

    /**
     * Shows the whole model again.
     */
    void resetView();

    /** Forward to the next view of the history (see Drawing2). */
    void undoView();

    /** Back to the previous view of the history. */
    void redoView();

    boolean canUndo();

    boolean canRedo();

    void addListener(ItemArrayListener listener);

    void removeListener(ItemArrayListener listener);
}
