/*
 * Search host through which ZoomOperation's search bar shows and highlights matches in a
 * ZoomPanView. Match regions come from laying out each entry with the current view transform, so
 * they are in view pixels. select brings a match into view and pans or zooms when needed.
 * paintMatches draws every match and gives the marked one its own colors.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Collection;

final class ZoomListener implements SearchHost {
   private final ZoomPanView view;
   private ZoomOperation owner;

   private ZoomListener(ZoomOperation host, ZoomPanView view) {
      this.owner = host;
      this.view = view;
   }

   public final void select(SearchMatch item) {
      AffineMatrix3 xform = this.view.getViewTransform();
      Extent e = ((Drawable)item.entry).layout(xform, item.finder);
      Dimension sz = this.view.getViewSize();
      Vector3d min = e.getMin();
      Vector3d max = e.getMax();
      Vector22 ext = max.minus(min);
      // Nothing moves when the region lies fully inside the view and its smaller side is larger
      // than minimalTextSize; a repaint alone shows the new mark.
      if (min.x >= 0.0D && max.x < (double)sz.width && min.y >= 0.0D && max.y < (double)sz.height && Math.min(ext.x, ext.y) > this.owner.minimalTextSize) {
         // match is completely visible and large enough
         this.owner.repaintHost();
      } else {
         Vector3d cen = e.getCenter();
         // A zoom is needed when the match is too small, or wider or taller than the view. The pan
         // is animated only when no zoom follows it.
         boolean zoom = Math.min(ext.x, ext.y) <= this.owner.minimalTextSize || ext.x > (double)sz.width || ext.y > (double)sz.height;
         this.view.panByInt(sz.width / 2 - (int)Math.round(cen.x), sz.height / 2 - (int)Math.round(cen.y), !zoom);
         if (zoom) {
            double wl = ext.x / this.owner.minimalTextSize;
            double hl = ext.y / this.owner.minimalTextSize;
            double maxFactor = Math.max(wl, hl);
            // The factor is the smaller ratio of region size to minimalTextSize, or the larger one
            // when a side is zero. Example: a 30 by 10 region with minimalTextSize 20 gives ratios
            // 1.5 and 0.5, so zoomTo receives 0.5.
            double factor = ext.x != 0.0D && ext.y != 0.0D ? Math.min(wl, hl) : maxFactor;

            this.view.zoomTo(factor);
            this.view.refreshView();
            this.view.setHostFlag(false);
         }

      }
   }

   public final void paintMatches(Painter g, Collection matches, int marked) {
      if (!matches.isEmpty()) {
         AffineMatrix3 xform = this.view.getViewTransform();
         int idx = 0;

         // idx counts matches in iteration order. The match at index marked gets
         // currentHighlightColor and borderColor, and the rest get highlightColor and textColor.
         for(SearchMatch match : (Collection<SearchMatch>)matches) {
            ((Drawable)match.entry).draw(g, xform, match.finder, idx == marked ? this.owner.currentHighlightColor : this.owner.highlightColor, idx == marked ? this.owner.borderColor : this.owner.textColor);
            ++idx;
         }

      }
   }

   public final Extent getMatchRegion(SearchMatch item) {
      AffineMatrix3 xform = this.view.getViewTransform();
      return ((Drawable)item.entry).layout(xform, item.finder);
   }

   public final Drawing2 getSearchContext() {
      return this.view;
   }

   /**
    * Constructor used by ZoomOperation; the byte argument is ignored.
    */
   ZoomListener(ZoomOperation host, ZoomPanView view, byte unused) {
      this(host, view);
   }
}
