/*
 * Clips a polygon, held in the inherited points and count, in two passes: first each edge is
 * tested against two bounds in x, then each edge of that result against two bounds in y. Each pass
 * walks edges from the previous vertex and appends entry points, exit points and kept end vertices
 * in edge order, so the output stays one closed loop. Afterwards z is set to 0 on every kept
 * point.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * Clips a polygon against the 2d plane of the viewport.
 */
final class ViewportPolygonClipper extends PointSeries {
  /**
   * Creates a polygon clipper.
   * @param r renderer
   * @param pts points of the polygon
   * @param cnt number of points
   */
  public ViewportPolygonClipper(final FlatClippingRenderer r, final Vector3d[] pts, final int cnt) {
    super(r, pts, cnt);
  }

  /**
   * Clips the polygon to the x and y bounds of the viewport and sets all z values to 0.
   * @return <code>this</code>
   */
  public final ViewportPolygonClipper clipToViewport() {
    // One range object serves every edge; the reset before each test clears the previous edge's
    // parameters.
    final ParamRange pr = new ParamRange();
    List<Vector3d> segments = CollectionUtils.listOf(points, count);
    boolean modified = false;
    {
      List<Vector3d> retainedPolys = new LinkedList<Vector3d>();
      boolean mod = false;
      // Starting from the last vertex makes the first edge the closing edge from the last point
      // back to the first.
      Vector3d lastPoint = points[count-1];
      for (Vector3d curr : segments) {
        double dxO = curr. x - lastPoint.x;
        double dyO = curr. y - lastPoint.y;
        double dzO = curr. z - lastPoint.z;
        pr.reset();
        // Both x tests narrow the same range; an edge failing either adds no point, but still
        // marks the polygon as changed.
        if (AbstractViewport.clipParam(-dxO, lastPoint.x - 1, pr)) {
          if (AbstractViewport.clipParam(dxO, -lastPoint.x - 1, pr)) {
            if (pr.tMin > 0) {
              // Interpolates at the parameter: from x=0 to x=2 with tMin=0.5 the new point has
              // x=1.
              retainedPolys.add(new Vector3d(lastPoint.x + pr.tMin*dxO, lastPoint.y + pr.tMin*dyO, lastPoint.z + pr.tMin*dzO));
              mod = true;
            }
            if (pr.tMax < 1) {
              retainedPolys.add(new Vector3d(lastPoint.x + pr.tMax*dxO, lastPoint.y + pr.tMax*dyO, lastPoint.z + pr.tMax*dzO));
              mod = true;
            } else {
              // An edge ending inside keeps its own end vertex; its start came from the previous
              // edge.
              retainedPolys.add(curr);
            }
          } else {
            mod = true;
          }
        } else {
          mod = true;
        }
        lastPoint = curr;
      }
      segments = retainedPolys;
      modified |= mod;
    }
    // The y pass works on the x pass's output, and runs only when that output is not empty.
    if (!segments.isEmpty()) {
      List<Vector3d> retainedPolys = new LinkedList<Vector3d>();
      boolean mod = false;
      Vector3d lastPoint = segments.get(segments.size()-1);
      for (Vector3d curr : segments) {
        double dxO = curr. x - lastPoint.x;
        double dyO = curr. y - lastPoint.y;
        double dzO = curr. z - lastPoint.z;
        pr.reset();
        if (AbstractViewport.clipParam(dyO, -lastPoint.y - 1, pr)) {
          if (AbstractViewport.clipParam(-dyO, lastPoint.y - 1, pr)) {
            if (pr.tMin > 0) {
              retainedPolys.add(new Vector3d(lastPoint.x + pr.tMin*dxO, lastPoint.y + pr.tMin*dyO, lastPoint.z + pr.tMin*dzO));
              mod = true;
            }
            if (pr.tMax < 1) {
              retainedPolys.add(new Vector3d(lastPoint.x + pr.tMax*dxO, lastPoint.y + pr.tMax*dyO, lastPoint.z + pr.tMax*dzO));
              mod = true;
            } else {
              retainedPolys.add(curr);
            }
          } else {
            mod = true;
          }
        } else {
          mod = true;
        }
        lastPoint = curr;
      }
      segments = retainedPolys;
      modified |= mod;
    }
    // When no edge was cut or dropped, points and count are left as they were.
    if (modified) {
      points = segments.toArray(new Vector3d[segments.size()]);
      count = segments.size();
    }
    // z is never tested; it is only interpolated along and then cleared.
    for (int i = count-1; i>=0; i--) {
      points[i]. z = 0;
    }
    return this;
  }
}
