package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * This class draws the rubber band rectangle used
 * for zooming.
 */
final class ZoomRectPainter implements OverlayPainter {

	/** The zooming tool that needs the overlay painting as marker. */
	private ZoomRectTool owner;

	/**
   * Create a painter.
	 * @param owner The zooming tool that owns the painter.
	 */
	ZoomRectPainter(ZoomRectTool owner) {
		this.owner = owner;
	}

	public void paint(Graphics g, Dimension size, boolean quality) {
        Color c = (owner).drawing.getSelectionColor();

        g.setColor(c);
        int x = owner.cursorSize;
        int y = owner.hotSpot;
        int w = owner.curX - owner.cursorSize;
        int h = owner.curY - owner.hotSpot;

        // Flips a negative extent so the rectangle is drawn from its top-left corner whatever the
        // drag direction.
        if (w < 0) {
            x += w;
            w = -w;
        }

        if (h < 0) {
            y += h;
            h = -h;
        }

        g.drawRect(x, y, w, h);

        // When zooming in, veil the area widened to the viewport's aspect ratio
        // with the configured alpha
        if (owner.zoomIn && ZoomRectTool.ZOOM_ALPHA > 0) {
            // A new Color is built only when the overlay color's alpha differs.
            if (c.getAlpha() != ZoomRectTool.ZOOM_ALPHA)
                c = new Color(c.getRed(), c.getGreen(), c.getBlue(), ZoomRectTool.ZOOM_ALPHA);
            g.setColor(c);

            Dimension vs = owner.drawing.getViewSize();

            // The veil is widened along one axis to the viewport's aspect ratio. Viewport 800x600
            // and rectangle 100x50 give sx 8 and sy 12, so h becomes 75 and y moves up 12.
            double sx = (double) vs.width / w;
            double sy = (double) vs.height / h;

            if (sx > sy) {
                int dw = (int) (w * sx / sy);
                x += (w - dw) / 2;
                w = dw;
            } else {
                int dh = (int) (h * sy / sx);
                y += (h - dh) / 2;
                h = dh;
            }

            g.fillRect(x, y, w, h);
        }
	}
}
