/*
 * Canvas component that forwards all painting to its owning DrawingView, with Swing double
 * buffering turned off and the component declared opaque.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

final class CanvasComponent extends JComponent {

    private DrawingView owner;

    CanvasComponent(DrawingView owner) {
        super();
        this.owner = owner;
        setDoubleBuffered(false);
        setOpaque(true);
        setMinimumSize(new Dimension(128,128));
    }

    @Override
    public final void update(Graphics g) {
        // Goes straight to paint and skips the default background clear.
        paint(g);
    }

    @Override
    public final void paint(Graphics g) {
        owner.paintContent(g);
    }
}
