/*
 * Turns each contour part's alternating point pairs into one closed strip polygon that runs down
 * one side and back along the other. draw fills those strips, and drawSegment draws only the plain
 * vertex line on pass 0. setSpace moves every stored point in place, and hitTest feeds the strip
 * points to a sink and returns their count.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

final class SymmetricOutline extends DrawableNode {
   private final Point2D2[] vertices;
   private final Outline[] fillPaths;
   private final boolean closed;

   public SymmetricOutline(Contour contour) {
      this.vertices = contour.getPoints();
      this.closed = contour.isClosed();
      VertexChain[] parts = contour.getParts();
      this.fillPaths = new Outline[parts.length];

      for(int part = 0; part < parts.length; ++part) {
         Outline outline = new Outline(parts[part]);
         boolean partClosed = parts[part].closed;
         Point2D2[] points = outline.points;
         // Closed parts need two extra slots to repeat each side's starting point.
         Point2D2[] strip = new Point2D2[points.length + (partClosed ? 2 : 0)];

         // point pairs become one path: first of each pair forward, second backward
         for(int index = 0; index < points.length; index += 2) {
            int half = index / 2;
            strip[half] = points[index];
            strip[strip.length - half - 1] = points[index + 1];
         }

         // For a closed part p0 to p5, the strip becomes p0, p2, p4, p0, p1, p5, p3, p1, so each
         // side returns to its own start before crossing over.
         if (partClosed) {
            int middle = points.length / 2;
            strip[middle] = strip[0];
            strip[middle + 1] = strip[strip.length - 1];
         }

         this.fillPaths[part] = new Outline(strip, false, true);
      }

   }

   /**
    * Points are changed in place, so applying the same matrix twice transforms them twice.
    */
   public final void setSpace(AffineMatrix3 matrix) {
      Point2D2[] points = this.vertices;
      int count = points.length;

      int index;
      for(index = 0; index < count; ++index) {
         matrix.transform(points[index]);
      }

      Outline[] paths = this.fillPaths;
      count = paths.length;

      for(index = 0; index < count; ++index) {
         paths[index].visit(matrix);
      }

   }

   public final void draw(EntityStyle style, Canvas canvas, AffineMatrix3 matrix, DxfLAYER layer, DxfColor dxfColor) {
      if (this.vertices == null) {
         if (!isVisible(style.getMode(), style, layer)) {
            return;
         }

         DxfColor resolvedColor = resolveColor(style.getMode(), dxfColor, layer);
         DxfLAYER resolvedLayer = mapLayer(layer);
         Color color = style.getColor(resolvedColor, resolvedLayer);
         canvas.drawPolyline(this.vertices, this.vertices.length, matrix, color, this.closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
      } else if (isVisible(style.getMode(), style, layer)) {
         Color color = style.getColor(resolveColor(style.getMode(), dxfColor, layer), mapLayer(layer));
         Outline[] paths = this.fillPaths;
         int count = paths.length;

         for(int index = 0; index < count; ++index) {
            Outline path = paths[index];
            // Each strip is filled as one polygon.
            canvas.drawPolyline(path.points, path.points.length, matrix, color, DrawMode.DRAW_FILLED);
         }
      }

   }

   public final void drawSegment(EntityStyle style, Canvas canvas, AffineMatrix3 matrix, DxfLAYER layer, DxfColor dxfColor, int pass, int passCount) {
      // Only pass 0 draws anything; later passes leave the canvas untouched.
      if (pass == 0 && isVisible(style.getMode(), style, layer)) {
         DxfColor resolvedColor = resolveColor(style.getMode(), dxfColor, layer);
         DxfLAYER resolvedLayer = mapLayer(layer);
         Color color = style.getColor(resolvedColor, resolvedLayer);
         canvas.drawPolyline(this.vertices, this.vertices.length, matrix, color, this.closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
      }

   }

   /**
    * The count is 2 for a closed contour plus every strip point fed to the sink, such as 2 + 8 for
    * one closed six-point part. A matrix makes the sink receive transformed copies instead of the
    * stored points.
    */
   public final int hitTest(EntityStyle style, Sink sink, AffineMatrix3 matrix, DxfLAYER layer, boolean checkVisibility) {
      if (checkVisibility && !isVisible(style.getMode(), style, layer)) {
         return 0;
      } else {
         int count = this.closed ? 2 : 0;
         Outline[] paths = this.fillPaths;
         int pathCount = paths.length;
         if (matrix == null) {
            for(int index = 0; index < pathCount; ++index) {
               Point2D2[] points = paths[index].points;

               for(int point = 0; point < points.length; ++point) {
                  sink.add(points[point]);
               }

               count += points.length;
            }
         } else {
            for(int index = 0; index < pathCount; ++index) {
               Point2D2[] points = paths[index].points;

               for(int point = 0; point < points.length; ++point) {
                  sink.add(matrix.transformed(points[point]));
               }

               count += points.length;
            }
         }

         return count;
      }
   }
}
