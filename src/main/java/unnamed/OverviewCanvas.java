/*
 * Lightweight canvas that hands all painting to its OverviewPanel owner. update paints directly
 * without clearing first, and the canvas is opaque and not double-buffered.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

final class OverviewCanvas extends JComponent {
   private OverviewPanel owner;

   OverviewCanvas(OverviewPanel owner) {
      this.owner = owner;
      this.setDoubleBuffered(false);
      this.setOpaque(true);
      this.setMinimumSize(PickableView.MINIMUM_SIZE);
   }

   @Override
   public final void update(Graphics g) {
      this.paint(g);
   }

   @Override
   public final void paint(Graphics g) {
      this.owner.paintContent(g);
   }
}
