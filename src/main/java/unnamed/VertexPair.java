/*
 * Pairs a 2D key point with a 3D value and caches the value as a Vector3d in vertex. One
 * constructor maps the key through a transform to get the value. interpolate blends key and value
 * linearly, and the generic constructor accepts any key and value.
 */
package unnamed;

import java.util.Comparator;

public class VertexPair extends EntityEntry {
   /** The 3D position (the value), or null if the value is no Vector3d. */
   public final Vector3d vertex;

   public VertexPair(Point2D2 point, Transform4 transform) {
      // mapPoint must return a Vector3d, since the cast to vertex would otherwise fail.
      super(point, transform.mapPoint(point));
      this.vertex = (Vector3d)second;
   }

   private VertexPair(double keyX, double keyY, double valueX, double valueY, double valueZ) {
      super(new Point2D2(keyX, keyY), new Vector3d(valueX, valueY, valueZ));
      this.vertex = (Vector3d)second;
   }

   /**
    * Key and value are blended with the same ratio; ratio 0.25 between keys (0, 0) and (4, 8)
    * gives the key (1, 2), and 0 or 1 reproduce the end points.
    */
   public static VertexPair interpolate(VertexPair from, VertexPair to, double ratio) {
      Point2D2 fromKey = (Point2D2)from.first;
      Point2D2 toKey = (Point2D2)to.first;
      Vector3d fromValue = (Vector3d)from.second;
      Vector3d toValue = (Vector3d)to.second;
      return new VertexPair(fromKey.x + ratio * (toKey.x - fromKey.x), fromKey.y + ratio * (toKey.y - fromKey.y), fromValue.x + ratio * (toValue.x - fromValue.x), fromValue.y + ratio * (toValue.y - fromValue.y), fromValue.z + ratio * (toValue.z - fromValue.z));
   }

   public VertexPair(Object key, Object value) {
      super(key, value);
      // A value of any other type leaves vertex null.
      this.vertex = value instanceof Vector3d ? (Vector3d)value : null;
   }

   /**
    * Wraps the given comparator in a DelegatingComparator.
    */
   public static Comparator comparator(Comparator comparator) {
      return new DelegatingComparator(comparator);
   }

   public static VertexPair of(Object key, Object value) {
      return new VertexPair(key, value);
   }
}
