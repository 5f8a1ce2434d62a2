/*
 * Projects 3D line segments into a rectangular viewport and hands them, flattened to z = 0, to a
 * parent canvas. The view state lives in fields: origin, view direction, up vector, offset and
 * scale. Each setter that changes the projection calls updateProjection, which rederives
 * offsetRatio and extent. acceptLine sends a segment either through the screen transform, or
 * through the local transform, the subclass's isVisible test and its createTransform projection.
 * Subclasses also share the static clipParam and joinLoops helpers, the growable point buffer
 * behind transformPoints, and scratch objects that clone gives each copy fresh.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractViewport extends TransformingSink {
   protected Vector3d origin = new Vector3d();
   /**
    * Kept at unit length by setViewDirection and defaults to looking down the negative z axis;
    * getLocalTransform uses its negation.
    */
   private Vector22 viewDirection = new Vector22(0.0D, 0.0D, -1.0D);
   /**
    * Only its x and y enter the rotation built in getLocalTransform.
    */
   private Vector22 viewUp = new Vector22(0.0D, 1.0D, 0.0D);
   double offset = 0.0D;
   /**
    * Derived in updateProjection as -offset / scale; with offset 2 and scale 4 it is -0.5.
    */
   protected double offsetRatio = 0.0D;
   /**
    * updateProjection keeps it above offset, and getTransform2 scales by its reciprocal.
    */
   double scale = 1.0D;
   protected boolean mirrored = false;
   protected Transform4 transform;
   private double tolerance = 1.0D;
   /**
    * A private copy of the constructor's rectangle in which a zero width or height was replaced by
    * 1.
    */
   protected Rectangle2D bounds;
   /**
    * Rederived by updateProjection as half of the bounds width.
    */
   protected double extent = 0.0D;
   /**
    * Scratch endpoints overwritten on every acceptLine call, so the caller's vectors are left
    * unchanged.
    */
   protected Vector3d tmpStart = new Vector3d();
   protected Vector3d tmpEnd = new Vector3d();
   /**
    * Shared output of transformPoints and transformPointsZeroed; its Vector3d entries are reused
    * between calls, and ensureBuffer grows the array.
    */
   private Vector3d[] pointBuffer = new Vector3d[1024];
   /**
    * Shared path builder; HatchBoundary2.build resets it before each use.
    */
   protected PathBuilder pathBuilder = ClipUtil.createPath(0);
   protected ParamRange clipRange = new ParamRange();
   boolean autoScale = true;
   /** Set for a viewport that is switched off: nothing in it is visible. */
   protected boolean hidden;

   /**
    * Receives a segment already mapped by getTransform; returning false makes acceptLine drop it.
    */
   protected abstract boolean isVisible(Vector3d start, Vector3d end);

   protected abstract Transform4 createTransform();

   /**
    * Returns true when the segment reached the parent, and false only when isVisible rejected it.
    * When enabled is set, a single screen transform takes the place of the local transform, the
    * visibility test and the projection.
    */
   @Override
   protected final boolean acceptLine(Vector3d start, Vector3d end, Color color) {
      this.tmpStart.set((Vector3)start);
      this.tmpEnd.set((Vector3)end);
      if (this.enabled) {
         Transform4 screenTransform = this.getScreenTransform();
         screenTransform.transform(this.tmpStart);
         screenTransform.transform(this.tmpEnd);
      } else {
         Transform4 localTransform = this.getTransform();
         localTransform.transform(this.tmpStart);
         localTransform.transform(this.tmpEnd);
         if (!this.isVisible(this.tmpStart, this.tmpEnd)) {
            return false;
         }

         Transform4 projection = this.createTransform();
         projection.transform(this.tmpStart);
         projection.transform(this.tmpEnd);
      }

      this.tmpEnd.z = 0.0D;
      this.tmpStart.z = 0.0D;
      this.parent.drawLine(this.tmpStart, this.tmpEnd, color);
      return true;
   }

   /**
    * Stitches loops that a cut crosses into new point lists. Each SortableEdge marks where the cut
    * meets a loop: the loop's points, a fractional position along it, a direction and the crossing
    * vertex. After sorting by vertex position, neighbours in sorted order pair up along the cut.
    * The walk finds the nearest opposite-direction edge on the same loop, copies the loop points
    * between the two, then jumps to that partner's sorted neighbour, until it returns to its
    * start. Rebuilt loops come first in the result and untouched loops follow; with no edges the
    * input list itself is returned.
    */
   protected static List joinLoops(List loops, List edges) {
      if (edges.isEmpty()) {
         return loops;
      } else {
         List remaining = new ArrayList(edges);
         List result = new LinkedList();
         Collections.sort(remaining);
         List current = new LinkedList();
         SortableEdge edge = (SortableEdge)remaining.remove(0);

         while(!remaining.isEmpty()) {
            // This loop is being rebuilt, so it must not also be passed through unchanged at the
            // end.
            loops.remove(edge.points);
            current.add(edge.edgeVertex);
            double bestDistance = Double.MAX_VALUE;
            int bestIndex = -1;
            SortableEdge best = null;
            int index = 0;

            // nearest edge on the same loop that runs in the other direction
            for(SortableEdge other : (List<SortableEdge>)remaining) {
               if (other.points == edge.points && other.forward ^ edge.forward) {
                  // Distance runs along the loop in the edge's direction and wraps around: on a
                  // 6-point loop, a forward edge at 2.5 and a partner at 1.2 give -1.3 + 6 = 4.7.
                  double distance = edge.forward ? other.parameter - edge.parameter : edge.parameter - other.parameter;
                  if (distance < 0.0D) {
                     distance += (double)other.points.size();
                  }

                  if (distance < bestDistance) {
                     bestDistance = distance;
                     bestIndex = index;
                     best = other;
                  }
               }

               ++index;
            }

            // Every edge needs an opposite-direction partner on its own loop, or the walk cannot
            // continue.
            if (best == null) {
               throw new InternalError("Algorithm failure!");
            }

            int size = edge.points.size();
            if (edge.forward) {
               // Continuing the example, from = 3 and to = 1, so points 3, 4, 5, 0 and then 1 are
               // appended before the partner's vertex.
               int from = (int)Math.ceil(edge.parameter) % size;
               int to = (int)Math.floor(best.parameter);

               // A partner before the next loop point leaves no points in between.
               if (bestDistance >= Math.ceil(edge.parameter) - edge.parameter) {
                  for(; from != to; from = (from + 1) % size) {
                     current.add(edge.points.get(from));
                  }

                  current.add(edge.points.get(to));
               }
               current.add(best.edgeVertex);
            } else {
               int from = (int)Math.floor(edge.parameter);
               int to = (int)Math.ceil(best.parameter) % size;
               // This is the index of the edge vertex just added. Inserting repeatedly at this
               // index places each later point before the earlier ones. The chain therefore reads
               // from the partner's vertex forward along the loop to this edge's vertex.
               int insertAt = current.size() - 1;

               // A partner after the previous loop point leaves no points in between.
               if (bestDistance >= edge.parameter - Math.floor(edge.parameter)) {
                  for(; from != to; from = (from + size - 1) % size) {
                     current.add(insertAt, edge.points.get(from));
                  }

                  current.add(insertAt, edge.points.get(to));
               }
               current.add(insertAt, best.edgeVertex);
            }

            // The remaining list keeps this layout: index 0 is the sorted neighbour of the current
            // chain's first edge, and from index 1 on, entries come in neighbouring pairs (1,2),
            // (3,4) and so on. A partner at index 0 closes the chain. An even index pairs with the
            // entry before it, and an odd one with the entry after it.
            if ((bestIndex & 1) == 0) {
               if (bestIndex == 0) {
                  result.add(current);
                  current = new LinkedList();
                  remaining.remove(0);
                  // A new chain starts from the next edge, whose sorted neighbour now sits at
                  // index 0.
                  if (!remaining.isEmpty()) {
                     edge = (SortableEdge)remaining.remove(0);
                  }
                  continue;
               }

               // The partner is removed first, so the lower index bestIndex - 1 still points at
               // its neighbour, which becomes the next edge.
               remaining.remove(bestIndex);
               edge = (SortableEdge)remaining.remove(bestIndex - 1);
               continue;
            }

            // Removing the higher index first keeps bestIndex valid for removing the partner.
            edge = (SortableEdge)remaining.remove(bestIndex + 1);
            remaining.remove(bestIndex);
         }

         result.addAll(loops);
         return result;
      }
   }

   /**
    * The rectangle is copied, so later changes to the caller's rectangle don't affect the
    * viewport.
    */
   protected AbstractViewport(Canvas2 parent, Rectangle2D bounds, Transform4 transform) {
      super(parent);
      this.bounds = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth() == 0.0D ? 1.0D : bounds.getWidth(), bounds.getHeight() == 0.0D ? 1.0D : bounds.getHeight());
      this.transform = transform;
   }

   public AbstractViewport(Rectangle2D bounds, Transform4 transform) {
      this((Canvas2)null, bounds, transform);
   }

   /**
    * Returns a copy, so callers cannot alter the viewport's bounds.
    */
   public final Rectangle2D getBounds() {
      return (Rectangle2D)this.bounds.clone();
   }

   /**
    * A scale at or below offset is raised to offset + 1; for example, offset 5 and scale 3 give
    * scale 6 and offsetRatio -5/6. Because extent is multiplied by halfWidth / extent, it ends at
    * half the bounds width, such as 100 for a width of 200. A zero extent is first set to 1 to
    * avoid dividing by zero.
    */
   protected void updateProjection() {
      if (this.scale <= this.offset) {
         this.scale = this.offset + 1.0D;
      }

      this.offsetRatio = -this.offset / this.scale;
      double previousExtent;
      if (this.extent != 0.0D) {
         previousExtent = this.extent;
      } else {
         previousExtent = 1.0D;
         this.extent = 1.0D;
      }

      double halfWidth = 0.5D * this.bounds.getWidth();
      this.extent *= halfWidth / previousExtent;
   }

   /**
    * Composes the extrusion transform for the reversed view direction with a rotation built from
    * the up vector; with the default up (0, 1, 0) the rotation part is the identity.
    */
   public final Transform4 getLocalTransform() {
      Transform4 extrusion = DxfEntity.extrusionTransform((Position3)this.viewDirection.scaled(-1.0D));
      return (new Matrix4(this.viewUp.y, -this.viewUp.x, 0.0D, this.viewUp.x, this.viewUp.y, 0.0D, 0.0D, 0.0D, 1.0D)).multiply(extrusion);
   }

   public final void disableAutoScale(boolean enable) {
      this.autoScale = false;
      this.updateProjection();
   }

   /**
    * Returns the stored vector itself rather than a copy.
    */
   public final Position3 getOrigin() {
      return this.origin;
   }

   public final void setOrigin(Position3 origin) {
      this.origin = new Vector3d(origin);
      this.updateProjection();
   }

   /**
    * A direction parallel to the current one, such as (0, 0, 2) or (0, 0, 1) against the default
    * (0, 0, -1), leaves the stored direction as it is. Only a zero vector, whose cross product is
    * also zero, is rejected. Any other direction is copied and normalized.
    */
   public final void setViewDirection(Vector22 direction) {
      if (direction.cross(this.viewDirection).length() != 0.0D) {
         this.viewDirection = direction.copy();
         this.viewDirection.normalize();
      } else if (direction.length() == 0.0D) {
         throw new IllegalArgumentException("Zero length vector not allowed!");
      }

      this.updateProjection();
   }

   public final double getOffset() {
      return this.offset;
   }

   public final void setOffset(double offset) {
      this.offset = offset;
      this.updateProjection();
   }

   public final double getScale() {
      return this.scale;
   }

   /**
    * updateProjection may raise the value: setScale(2) with offset 4 leaves scale at 5.
    */
   public final void setScale(double scale) {
      this.scale = scale;
      this.updateProjection();
   }

   public final void setMirrored(boolean mirrored) {
      this.mirrored = mirrored;
   }

   /**
    * Performs one parametric clipping step in which numerator / denominator bounds the segment
    * parameter. A positive denominator can raise tMin and a negative one can lower tMax; false
    * means the interval became empty. On [0, 1], a denominator of 2 with numerator 1 raises tMin
    * to 0.5. A zero denominator rejects the segment only when numerator is positive.
    */
   protected static boolean clipParam(double denominator, double numerator, ParamRange range) {
      double ratio;
      if (denominator > 0.0D) {
         if ((ratio = numerator / denominator) > range.tMax) {
            return false;
         }

         if (ratio > range.tMin) {
            range.tMin = ratio;
         }
      } else if (denominator < 0.0D) {
         if ((ratio = numerator / denominator) < range.tMin) {
            return false;
         }

         if (ratio < range.tMax) {
            range.tMax = ratio;
         }
      } else if (numerator > 0.0D) {
         return false;
      }

      return true;
   }

   /**
    * Returns the shared buffer itself, which may be longer than count. Only the first count
    * entries are valid, and only until the next call. Empty slots receive new vectors, while
    * occupied ones are overwritten in place.
    */
   protected final Vector3d[] transformPoints(Vector3d[] points, int count, Transform4 transform) {
      this.ensureBuffer(count);

      for(int index = count - 1; index >= 0; --index) {
         if (this.pointBuffer[index] == null) {
            this.pointBuffer[index] = transform.transformed(points[index]);
         } else {
            this.pointBuffer[index].set((Vector3)points[index]);
            transform.transform(this.pointBuffer[index]);
         }
      }

      return this.pointBuffer;
   }

   protected final Vector3d[] transformPointsZeroed(Vector3d[] points, int count, Transform4 transform) {
      this.ensureBuffer(count);

      for(int index = count - 1; index >= 0; --index) {
         if (this.pointBuffer[index] == null) {
            this.pointBuffer[index] = transform.transformed(points[index]);
         } else {
            this.pointBuffer[index].set((Vector3)points[index]);
            transform.transform(this.pointBuffer[index]);
         }

         this.pointBuffer[index].z = 0.0D;
      }

      return this.pointBuffer;
   }

   /**
    * Grows to twice the requested count and keeps the existing vectors; a request for 1500 points
    * turns 1024 slots into 3000.
    */
   private void ensureBuffer(int count) {
      if (this.pointBuffer.length < count) {
         Vector3d[] buffer = new Vector3d[2 * count];
         System.arraycopy(this.pointBuffer, 0, buffer, 0, this.pointBuffer.length);
         this.pointBuffer = buffer;
      }

   }

   /**
    * Combines the uniform scale 1 / scale, the inverse of getLocalTransform, a translation by
    * origin and the viewport's own transform, in that multiply order.
    */
   public final Transform4 getTransform2() {
      return GeometryUtils.createUniformTransform(1.0D / this.scale).multiply(this.getLocalTransform().inverse()).multiply(AffineMatrix2.translation(this.origin)).multiply(this.transform);
   }

   public final double getTolerance() {
      return this.tolerance;
   }

   public final void setTolerance(double tolerance) {
      this.tolerance = tolerance;
   }

   /**
    * The copy gets its own view vectors, transform and bounds, plus fresh scratch vectors, point
    * buffer, path builder and clip range. Drawing through one viewport therefore doesn't overwrite
    * the other's working state.
    */
   @Override
   public Object clone() {
      AbstractViewport copy = (AbstractViewport)super.clone();
      copy.origin = Vector3d.fromVector(this.origin);
      copy.viewDirection = Vector22.copyOf(this.viewDirection);
      copy.viewUp = Vector22.copyOf(this.viewUp);
      copy.transform = this.transform.copy();
      copy.bounds = (Rectangle2D)this.bounds.clone();
      copy.tmpStart = new Vector3d();
      copy.tmpEnd = new Vector3d();
      copy.pointBuffer = new Vector3d[1024];
      copy.pathBuilder = ClipUtil.createPath(0);
      copy.clipRange = new ParamRange();
      return copy;
   }

   public abstract double getDepth();
}
