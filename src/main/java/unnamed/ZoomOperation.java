/*
 * Search bar bound to a ZoomPanView through a ZoomListener, which is attached when the bar is
 * constructed.
 */
package unnamed;

public final class ZoomOperation extends TextSearchBar {
   @Override
   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   public ZoomOperation(ZoomPanView view) {
      this.attach(new ZoomListener(this, view, (byte)0));
   }
}
