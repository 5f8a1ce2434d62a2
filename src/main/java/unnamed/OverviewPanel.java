/*
 * Drawing view whose component is an OverviewCanvas that paints back through this panel. The
 * filled-output setting and the reduce mode come from the builder's render settings when these are
 * present, and from the base class otherwise.
 */
package unnamed;

import java.awt.Component;

public final class OverviewPanel extends BaseDrawingView {
   private final RenderSettings projection;

   public OverviewPanel(ManipulatorViewFactory builder) {
      super(builder);
      this.projection = builder.renderSettings;
   }

   @Override
   protected final Component createComponent() {
      return new OverviewCanvas(this);
   }

   @Override
   public final boolean isOutputEnabled() {
      return this.projection != null ? this.projection.isDrawFilled() : super.isOutputEnabled();
   }

   @Override
   public final ReduceMode getReduceMode() {
      return this.projection != null ? this.projection.getReduceMode() : super.getReduceMode();
   }
}
