/*
 * Clips a polygon in three passes, against the x/z side limits, the y/z limits and the hither
 * limit, then sets every z to 0 for projected space. Each pass walks the edges, starting with the
 * closing edge from the last point to the first. On each edge it narrows a range [tMin, tMax] and
 * emits entry, exit or end points, so the output is again a closed loop.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

final class ViewportPolygonClip extends PointSeries {
    private PerspectiveClipRenderer clipper;

    /**
     * ys holds the points and i is how many of them are used; both go straight to PointSeries.
     */
    public ViewportPolygonClip(PerspectiveClipRenderer r, Vector3d[] ys, int i) {
        super(r, ys, i);
        clipper = r;
    }

    public final ViewportPolygonClip clipToBounds() {
        // Set whenever a pass drops or cuts an edge; the point array is rebuilt only when it is
        // set.
        boolean dirty = false;
        ParamRange param = new ParamRange();

        // clip to left/right
        List input = CollectionUtils.listOf(points, count);
        List out = new LinkedList();
        // Needs at least one point, because the first edge runs from the last point to the first.
        Vector3d prev = points[count - 1];
        for (Vector3d next : (List<Vector3d>) input) {
            double dx = next.x - prev.x, dz = next.z - prev.z;
            // clip line (prev, next) against the x/z planes
            param.reset();
            // Two clipParam calls narrow the range against limits built from x together with z. If
            // either fails, the edge lies wholly outside and adds nothing.
            if (AbstractViewport.clipParam(-dx - dz, prev.x + prev.z, param)) {
                if (!AbstractViewport.clipParam(dx - dz, -prev.x + prev.z, param)) {
                    dirty = true;
                } else {
                    // Adds the entry point inside the edge. For example, prev (0,0,2), next
                    // (4,0,2) and tMin 0.25 give (1,0,2).
                    if (param.tMin > 0) { // clip first endpoint
                        out.add(new Vector3d(prev.x + param.tMin * dx, prev.y + param.tMin * (next.y - prev.y),
                                prev.z + param.tMin * dz));
                        dirty = true;
                    }
                    // An edge that leaves early ends at its exit point; otherwise next is kept.
                    // Next then becomes prev for the following edge, so each kept vertex is added
                    // only once.
                    if (param.tMax < 1) { // clip 2nd endpoint
                        out.add(new Vector3d(prev.x + param.tMax * dx, prev.y + param.tMax * (next.y - prev.y),
                                prev.z + param.tMax * dz));
                        dirty = true;
                    } else { // not clipped; keep 2nd point
                        out.add(next);
                    }
                }
            } else {
                dirty = true;
            }
            prev = next;
        }
        input = out;

        // clip to top/bottom
        if (!out.isEmpty()) {
            // An empty result skips the later passes, and the polygon ends with no points.
            out = new LinkedList();
            prev = (Vector3d) (input.get(input.size() - 1));
            for (Vector3d next : (List<Vector3d>) input) {
                double dy = next.y - prev.y, dz = next.z - prev.z;
                // clip line (prev, next) against the y/z planes
                param.reset();
                // The same edge walk, using limits built from y together with z.
                if (AbstractViewport.clipParam(dy - dz, -prev.y + prev.z, param)) {
                    if (!AbstractViewport.clipParam(-dy - dz, prev.y + prev.z, param)) {
                        dirty = true;
                    } else {
                        if (param.tMin > 0) { // clip first endpoint
                            out.add(new Vector3d(prev.x + (next.x - prev.x) * param.tMin, prev.y + dy * param.tMin, prev.z
                                    + dz * param.tMin));
                            dirty = true;
                        }
                        if (param.tMax < 1) { // clip 2nd endpoint
                            out.add(new Vector3d(prev.x + (next.x - prev.x) * param.tMax, prev.y + dy * param.tMax, prev.z
                                    + dz * param.tMax));
                            dirty = true;
                        } else { // not clipped; keep 2nd point
                            out.add(next);
                        }
                    }
                } else {
                    dirty = true;
                }
                prev = next;
            }
            input = out;
        }

        // clip to hither
        if (!input.isEmpty()) {
            out = new LinkedList();
            prev = (Vector3d) (input.get(input.size() - 1));
            for (Vector3d next : (List<Vector3d>) input) {
                double dz = next.z - prev.z;
                // clip line (prev, next) in z
                param.reset();
                // The hither limit comes from offsetRatio. A mirrored clipper also bounds z at the
                // -1 limit and drops edges beyond it.
                if (AbstractViewport.clipParam(-dz, prev.z - clipper.offsetRatio, param)) {
                    if (clipper.mirrored && !AbstractViewport.clipParam(dz, -prev.z - 1.0, param))
                    {
                        dirty = true;
                    } else {
                        if (param.tMin > 0) { // clip first endpoint
                            out.add(new Vector3d(prev.x + (next.x - prev.x) * param.tMin, prev.y + (next.y - prev.y)
                                    * param.tMin, prev.z + dz * param.tMin));
                            dirty = true;
                        }
                        if (param.tMax < 1) { // clip 2nd endpoint
                            out.add(new Vector3d(prev.x + (next.x - prev.x) * param.tMax, prev.y + (next.y - prev.y)
                                    * param.tMax, prev.z + dz * param.tMax));
                            dirty = true;
                        } else { // not clipped; keep 2nd point
                            out.add(next);
                        }
                    }
                } else {
                    dirty = true;
                }
                prev = next;
            }
            input = out;
        }

        if (dirty) {
            // The array is replaced only when clipping changed something, so an untouched polygon
            // keeps its array.
            points = (Vector3d[]) input.toArray(new Vector3d[input.size()]);
            count = input.size();
        }

        // back in projected space: reset all z's to zero
        for (int i = count - 1; i >= 0; --i) {
            points[i].z = 0;
        }
        return this;
    }
}
