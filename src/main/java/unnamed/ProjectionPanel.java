/*
 * Drawing panel that installs a SelectionTool as its control panel and hands it a mode mask, a
 * default mode and two item collections. createControlPanel reads the collections at the moment it
 * runs, so values set later reach the tool only through its own setters.
 */
package unnamed;

import java.util.Collection;

public final class ProjectionPanel extends DrawingPanel {
   private Collection items;
   private Collection filter;
   private long optionMask = 860921899516087L;
   private long secondaryMask;

   public ProjectionPanel(LayerModel document, RenderSettings defaults, boolean controlPanel, long modeMask, long defaultMode) {
      super(document, defaults, controlPanel);
      this.optionMask = modeMask;
      this.secondaryMask = defaultMode;
      this.scale = defaults.getReduceTolerance();
      this.offset = defaults.getMaxScale();
   }

   public final void setItems(Collection entities) {
      this.items = entities;
   }

   public final void setFilter(Collection forbidden) {
      this.filter = forbidden;
   }

   @Override
   protected final ZoomPanHandler createControlPanel(Controller canvas, Axis vBar, Axis hBar) {
      return new SelectionTool(canvas, vBar, hBar, this.items, this.filter, this.optionMask, this.secondaryMask);
   }

   /**
    * Returns null instead of throwing when the controller is not a SelectionTool.
    */
   public final SelectionTool getSelectionTool() {
      try {
         return (SelectionTool)this.getController();
      } catch (ClassCastException e) {
         return null;
      }
   }
}
