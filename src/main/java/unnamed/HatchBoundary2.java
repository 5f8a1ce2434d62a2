/*
 * Turns a hatch shape's boundary loops into lists of VertexPair, each keeping the 2D loop point
 * with its 3D image under the owner's transform combined with the hatch's own. The constructor
 * reads the loops through ClipUtil.getLoops. build then fills the owning viewport's shared
 * pathBuilder with one closed subpath per loop. That builder itself, not a copy, goes into the
 * returned TransformedShape.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class HatchBoundary2 {
   private final TransformedShape hatch;
   protected List loops;
   private AbstractViewport owner;

   protected HatchBoundary2(AbstractViewport owner, TransformedShape hatch) {
      this.owner = owner;
      this.hatch = hatch;
      HatchBoundary3[] pathLoops = ClipUtil.getLoops(hatch.shape);
      Transform4 transform = this.createTransform();
      // With no loops, the loops field stays null, and hasLoops then reports false.
      if (pathLoops.length > 0) {
         this.loops = new ArrayList(pathLoops.length);
         int loopCount = pathLoops.length;

         for(int loop = 0; loop < loopCount; ++loop) {
            HatchBoundary3 pathLoop = pathLoops[loop];
            List vertices = new ArrayList(pathLoop.getPointCount());

            for(int point = 0; point < pathLoop.getPointCount(); ++point) {
               Point2D2 position = new Point2D2(pathLoop.getPoint(point).getX(), pathLoop.getPoint(point).getY());
               vertices.add(new VertexPair(position, transform));
            }

            this.loops.add(vertices);
         }

      }
   }

   /**
    * The same product maps the stored 2D points to their 3D values and is reused by build.
    */
   private Transform4 createTransform() {
      return this.owner.getTransform().multiply(this.hatch.transform);
   }

   public final TransformedShape build(Transform4 transform) {
      this.owner.pathBuilder.reset();
      this.owner.pathBuilder.setWindingRule(0);
      PathBuilder path = this.owner.pathBuilder;
      Iterator loopIterator = this.loops.iterator();

      while(loopIterator.hasNext()) {
         List loop = (List)loopIterator.next();
         boolean first = true;
         Iterator vertexIterator = loop.iterator();

         while(vertexIterator.hasNext()) {
            VertexPair vertex = (VertexPair)vertexIterator.next();
            // The first vertex of each loop starts a new subpath, and closePath joins its last
            // vertex back to it.
            if (first) {
               path.moveTo((Point2D2)vertex.first);
               first = false;
            } else {
               path.lineTo((Point2D2)vertex.first);
            }
         }

         path.closePath();
      }

      return new TransformedShape(path, transform.multiply(this.createTransform()));
   }

   public final boolean hasLoops() {
      return this.loops != null && !this.loops.isEmpty();
   }
}
