/*
 * Records where a cut meets a loop for AbstractViewport.joinLoops. It holds the loop's point list,
 * a fractional position along it, the travel direction and the crossing vertex. Ordering by vertex
 * position puts crossings at the same place next to each other after sorting.
 */
package unnamed;

import java.util.List;

public final class SortableEdge implements Comparable {
   final List points;
   final double parameter;
   final boolean forward;
   final VertexPair edgeVertex;

   protected SortableEdge(List points, double parameter, boolean forward, VertexPair edgeVertex) {
      this.points = points;
      this.parameter = parameter;
      this.forward = forward;
      this.edgeVertex = edgeVertex;
   }

   /**
    * Compares x, then y, then z, with Double.compare; (1, 2, 0) sorts before (1, 3, -5) because y
    * decides before z is reached.
    */
   public final int compareTo(Object other) {
      SortableEdge otherEdge = (SortableEdge)other;
      Vector3d position = this.edgeVertex.vertex;
      Vector3d otherPosition = otherEdge.edgeVertex.vertex;
      int result;
      if ((result = Double.compare(position.x, otherPosition.x)) == 0 && (result = Double.compare(position.y, otherPosition.y)) == 0) {
         result = Double.compare(position.z, otherPosition.z);
      }

      return result;
   }
}
