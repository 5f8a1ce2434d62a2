/*
 * Draws a contour as a ribbon. The constructor splits each part's alternating points into an upper
 * and a lower side. draw strokes both sides and joins each matching pair with a cross line.
 * setSpace moves every stored point in place. drawSegment draws only the plain vertex line on pass
 * 0, and hitTest feeds the side points to a sink and returns a count.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

final class RibbonOutline extends DrawableNode {
   private final Point2D2[] vertices;
   private final Outline[] upperPaths;
   private final Outline[] lowerPaths;
   private final boolean closed;

   public RibbonOutline(Contour contour) {
      this.vertices = contour.getPoints();
      VertexChain[] parts = contour.getParts();
      this.upperPaths = new Outline[parts.length];
      this.lowerPaths = new Outline[parts.length];

      for(int part = 0; part < parts.length; ++part) {
         Vector3d[] points = parts[part].points;
         // An odd point count drops the last point: 7 points give 3 per side.
         Vector3d[] upper = new Vector3d[points.length / 2];
         Vector3d[] lower = new Vector3d[points.length / 2];

         // points alternate between the two sides of the ribbon
         for(int index = points.length / 2 - 1; index >= 0; --index) {
            // For points p0 to p5, the upper side gets p0, p2, p4 and the lower side p1, p3, p5.
            upper[index] = points[2 * index];
            lower[index] = points[2 * index + 1];
         }

         this.upperPaths[part] = new Outline(upper, false, parts[part].closed);
         this.lowerPaths[part] = new Outline(lower, false, parts[part].closed);
      }

      this.closed = contour.isClosed();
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

      Outline[] paths = this.upperPaths;
      count = paths.length;

      for(index = 0; index < count; ++index) {
         paths[index].visit(matrix);
      }

      paths = this.lowerPaths;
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
         // The colour comes from the style, using the entity colour and layer resolved for the
         // style's mode.
         Color color = style.getColor(resolvedColor, resolvedLayer);
         canvas.drawPolyline(this.vertices, this.vertices.length, matrix, color, this.closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
      } else {
         if (!isVisible(style.getMode(), style, layer)) {
            return;
         }

         Color color = style.getColor(resolveColor(style.getMode(), dxfColor, layer), mapLayer(layer));

         for(int index = 0; index < this.upperPaths.length; ++index) {
            Point2D2[] upper = this.upperPaths[index].points;
            Point2D2[] lower = this.lowerPaths[index].points;
            // Both sides were built with the same part's closed flag, so the upper flag serves for
            // both.
            canvas.drawPolyline(upper, upper.length, matrix, color, this.upperPaths[index].closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
            canvas.drawPolyline(lower, lower.length, matrix, color, this.upperPaths[index].closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);

            // One rung per point index joins the two sides, so four points per side give four
            // cross lines.
            for(int point = upper.length - 1; point >= 0; --point) {
               canvas.drawLine(upper[point], lower[point], matrix, color);
            }
         }

      }
   }

   /**
    * Only pass 0 draws anything; later passes leave the canvas untouched.
    */
   public final void drawSegment(EntityStyle style, Canvas canvas, AffineMatrix3 matrix, DxfLAYER layer, DxfColor dxfColor, int pass, int passCount) {
      if (pass == 0 && isVisible(style.getMode(), style, layer)) {
         DxfColor resolvedColor = resolveColor(style.getMode(), dxfColor, layer);
         DxfLAYER resolvedLayer = mapLayer(layer);
         Color color = style.getColor(resolvedColor, resolvedLayer);
         canvas.drawPolyline(this.vertices, this.vertices.length, matrix, color, this.closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
      }

   }

   /**
    * Points go to the sink interleaved, upper then lower, transformed copies when a matrix is
    * given and the stored points otherwise. The count adds 2 for a closed contour. For n points
    * per side, each part adds (n-1) upper segments, (n-1) lower segments and n rungs, that is
    * 3n-2; for n = 4 that is 10.
    */
   public final int hitTest(EntityStyle style, Sink sink, AffineMatrix3 matrix, DxfLAYER layer, boolean checkVisibility) {
      if (checkVisibility && !isVisible(style.getMode(), style, layer)) {
         return 0;
      } else {
         int count = this.closed ? 2 : 0;
         int index;
         if (matrix == null) {
            for(index = 0; index < this.upperPaths.length; ++index) {
               Point2D2[] upper = this.upperPaths[index].points;
               Point2D2[] lower = this.lowerPaths[index].points;

               for(int point = 0; point < upper.length; ++point) {
                  sink.add(upper[point]);
                  sink.add(lower[point]);
               }

               count += 3 * upper.length - 2;
            }
         } else {
            for(index = 0; index < this.upperPaths.length; ++index) {
               Point2D2[] upper = this.upperPaths[index].points;
               Point2D2[] lower = this.lowerPaths[index].points;

               for(int point = 0; point < upper.length; ++point) {
                  sink.add(matrix.transformed(upper[point]));
                  sink.add(matrix.transformed(lower[point]));
               }

               count += 3 * upper.length - 2;
            }
         }

         return count;
      }
   }
}
