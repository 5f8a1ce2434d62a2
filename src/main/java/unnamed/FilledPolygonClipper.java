package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * Clips a polygon against the inner side of the depth clipping plane.
 */
final class FilledPolygonClipper extends PointSeries {
  private FilledClipRenderer renderer;

  /**
   * Creates a polygon clipper.
   * @param r renderer
   * @param pts points of the polygon
   * @param cnt number of points
   */
  public FilledPolygonClipper(final FilledClipRenderer r, final Vector3d[] pts, final int cnt) {
    super(r, pts, cnt);
    renderer = r;
  }

  /**
   * Transforms a polygon by truncating all vertices to the inner side of
   * the depth clipping plane.
   * @return <code>this</code>
   */
  public final FilledPolygonClipper clipToDepth() {
    final ParamRange pr = new ParamRange();
    List<Vector3d> segments = CollectionUtils.listOf(points, count);
    boolean modified = false;
    // An empty polygon skips clipping and stays empty.
    if (!segments.isEmpty()) {
      List<Vector3d> retainedPolys = new LinkedList<Vector3d>();
      boolean mod = false;
      Vector3d lastPoint = segments.get(segments.size()-1);
      for (Vector3d curr : segments) {
        double dzO = curr. z - lastPoint.z;
        pr.reset();
        if (AbstractViewport.clipParam(-dzO, lastPoint.z + renderer.offsetRatio, pr)) {
          // When mirrored, an edge must also pass the second plane; failing it drops the edge.
          if (renderer. mirrored && !AbstractViewport.clipParam(dzO, -lastPoint.z - 1.0, pr)) {
            mod = true;
          } else {
            // An edge cut at its start emits the entry point, then its exit point or curr. x and y
            // use the same parameter as z.
            if (pr.tMin > 0) {
              retainedPolys.add(new Vector3d(lastPoint.x + pr.tMin*(curr. x - lastPoint.x), lastPoint.y + pr.tMin*(curr. y - lastPoint.y), lastPoint.z + pr.tMin*dzO));
              mod = true;
            }
            if (pr.tMax < 1) {
              retainedPolys.add(new Vector3d(lastPoint.x + pr.tMax*(curr. x - lastPoint.x), lastPoint.y + pr.tMax*(curr. y - lastPoint.y), lastPoint.z + pr.tMax*dzO));
              mod = true;
            } else {
              retainedPolys.add(curr);
            }
          }
        } else {
          mod = true;
        }
        lastPoint = curr;
      }
      segments = retainedPolys;
      modified |= mod;
    }
    // Only a changed polygon replaces the array.
    if (modified) {
      points = segments.toArray(new Vector3d[segments.size()]);
      count = segments.size();
    }
    // Kept vertices are the input objects, so their z is zeroed too.
    for (int i = count-1; i>=0; i--) {
      points[i]. z = 0;
    }
    return this;
  }
}
