/*
 * Stores the first count input points mapped through the viewport's getTransform at construction,
 * in an array of exactly count entries. count must not exceed the input array's length.
 */
package unnamed;

public abstract class PointSeries {
   protected Vector3d[] points;
   protected int count;

   protected PointSeries(AbstractViewport viewport, Vector3d[] points, int count) {
      Transform4 transform = viewport.getTransform();
      this.points = new Vector3d[count];

      for(int index = count - 1; index >= 0; --index) {
         this.points[index] = transform.transformed(points[index]);
      }

      this.count = count;
   }

   public final Vector3d[] getPoints() {
      return this.points;
   }

   public final int getCount() {
      return this.count;
   }
}
