/*
 * Supplies ViewBase with its concrete parts: a lazily created PaintableLayer canvas, bounded east
 * and south scroll bars, localized containers and a ZoomPanHandler as the control panel.
 * getViewComponent wraps the view component in a panel with a toolbar when the controller
 * describes one.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DrawingPanel extends ViewBase {
   private PaintableLayer controller;

   public DrawingPanel(LayerModel document, RenderSettings projection, boolean controlPanel) {
      super(document, projection, controlPanel);
   }

   @Override
   public final Controller createCanvas() {
      // The canvas is created once and reused, so repeated calls return the same PaintableLayer.
      if (this.controller == null) {
         this.controller = new PaintableLayer(this);
      }

      return this.controller;
   }

   @Override
   protected final Axis createEastBar() {
      return new BoundedScrollBar(1);
   }

   @Override
   protected final Axis createSouthBar() {
      return new BoundedScrollBar(0);
   }

   @Override
   protected final Container createContainer(LayoutManager layout) {
      return new LocalizedPanel(layout);
   }

   @Override
   protected ZoomPanHandler createControlPanel(Controller canvas, Axis vBar, Axis hBar) {
      return new ZoomPanHandler(canvas, vBar, hBar);
   }

   @Override
   public final Component getViewComponent() {
      Component comp = this.getComponent();
      ZoomPanView controller;
      if ((controller = this.getController()) instanceof ToolbarSpec) {
         // The wrapper is built only while the component has no parent. Adding the component to
         // the wrapper sets that parent, so later calls return the same wrapper instead of
         // building a second one.
         if (comp.getParent() == null) {
            JPanel outer = new JPanel(new BorderLayout());
            outer.add(comp, "Center");
            outer.add(new SpecToolBar((ToolbarSpec)controller), "North");
            return outer;
         } else {
            return comp.getParent();
         }
      } else {
         return comp;
      }
   }
}
