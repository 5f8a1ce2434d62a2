package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints over a view (selections, rubber bands, highlights).
 */
public interface OverlayPainter {
    /**
     * @param size the size of the view
     * @param fast true while the view moves: paint quickly
     */
    void paint(Graphics g, Dimension size, boolean fast);
}
