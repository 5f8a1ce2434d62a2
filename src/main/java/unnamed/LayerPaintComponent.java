/*
 * Swing component that paints by delegating to its layer's paintContent; it is opaque, not double
 * buffered, and sized at least PickableView.MINIMUM_SIZE.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

final class LayerPaintComponent extends JComponent {
    private PaintableLayer layer;

    LayerPaintComponent(PaintableLayer layer) {
        this.layer = layer;
        setDoubleBuffered(false);
        setOpaque(true);
        setMinimumSize(PickableView.MINIMUM_SIZE);
    }

    @Override
    public final void update(Graphics g) {
        paint(g);
    }

    @Override
    public final void paint(Graphics g) {
        this.layer.paintContent(g);
    }
}
