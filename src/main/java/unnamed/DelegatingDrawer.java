/*
 * Forwards every RenderSink call to a wrapped sink unchanged, except that fills become outlines.
 * drawPolygon turns DRAW_FILLED into DRAW_CLOSED, and drawShape always passes filled = false.
 */
package unnamed;

import java.awt.Color;

public final class DelegatingDrawer implements RenderSink {
   private final RenderSink delegate;

   public DelegatingDrawer(RenderSink delegate) {
      this.delegate = delegate;
   }

   public final void drawLine(Vector3d start, Vector3d end, Transform4 transform, Color color) {
      this.delegate.drawLine(start, end, transform, color);
   }

   public final void drawPolygon(Vector3d[] points, int count, Transform4 transform, Color color, DrawMode mode) {
      // Other modes, such as DRAW_OPEN, pass through as given.
      if (mode == DrawMode.DRAW_FILLED) {
         mode = DrawMode.DRAW_CLOSED;
      }

      this.delegate.drawPolygon(points, count, transform, color, mode);
   }

   public final void drawShape(TransformedShape shape, Color color, boolean filled) {
      this.delegate.drawShape(shape, color, false);
   }

   public final void drawRegion(DrawOp operation, Transform4 transform) {
      this.delegate.drawRegion(operation, transform);
   }

   public final void begin() {
      this.delegate.begin();
   }

   public final void end() {
      this.delegate.end();
   }

   public final boolean testBounds(Transform4 transform, Extent extent) {
      return this.delegate.testBounds(transform, extent);
   }
}
