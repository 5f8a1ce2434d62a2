/*
 * Drops the preview's cached images on each resize, so the next paint rebuilds them at the new
 * size.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter {
   private PreviewPanel owner;

   ResizeAdapter(PreviewPanel panel) {
      this.owner = panel;
   }

   @Override
   public final void componentResized(ComponentEvent event) {
      this.owner.invalidateCache();
   }
}
