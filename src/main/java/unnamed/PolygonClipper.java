/*
 * Clips a polygon against the renderer's view volume using a Sutherland–Hodgman style pass per
 * pair of planes: first the x bounds, then the y bounds, then depth. Each pass walks the closed
 * ring of vertices edge by edge, with the previous vertex as the edge start, and builds a new
 * vertex list from the previous pass's output. Afterwards the surviving vertices replace the
 * inherited points and count, and their z is flattened to zero so the caller can project them
 * straight onto the drawing surface. clip() returns this, so construction and clipping chain in
 * one expression.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class clips a polygon (as PointSeries) against the view volume of a clipping renderer.
 */
final class PolygonClipper extends PointSeries {
    /**
     * Kept so the depth pass can read the renderer's offsetRatio and mirrored settings.
     */
    private ClippingRenderer renderer;

    public PolygonClipper(ClippingRenderer renderer, Vector3d p[], int npoints) {
        super(renderer, p, npoints);
        this.renderer = renderer;
    }

    /**
     * Requires count of at least one, because the first pass starts from points[count - 1] as the
     * start of the closing edge.
     */
    public final PolygonClipper clip() {
        ParamRange prange = new ParamRange();

        // Clip input vertices against the view volume
        List pts = CollectionUtils.listOf(points, count);
        // Output of the current pass; it becomes the input of the next pass.
        List cliplist = new LinkedList();

        // Set whenever a pass cuts or drops an edge; if it stays false, the original points array
        // is kept unchanged.
        boolean editable = false;
        // Clip against the planes x = 1 and x = -1, starting with the closing edge
        Vector3d p = points[count - 1];
        for (Iterator iter = pts.iterator(); iter.hasNext();) {
            Vector3d q = (Vector3d) iter.next();

            double dirx = q.x - p.x;
            double dirz = q.z - p.z;
            prange.reset();
            if (AbstractViewport.clipParam(-dirx, p.x - 1.0, prange)) {
                if (AbstractViewport.clipParam(dirx, -p.x - 1.0, prange)) {
                    // A tMin above zero means the edge starts outside. Example: with p.x = -2 and
                    // q.x = 0, tMin is 0.5, so an entering vertex is added at x = -1.
                    if (prange.tMin > 0.0) {
                        // Add entering vertex
                        cliplist.add(new Vector3d(p.x + prange.tMin * dirx,
                                                  p.y + prange.tMin * (q.y - p.y),
                                                  p.z + prange.tMin * dirz));
                        editable = true;
                    }
                    // A tMax of one means q survives and is added as the same object taken from
                    // the input list. Example: with p.x = 0 and q.x = 2, tMax is 0.5, so the
                    // leaving vertex at x = 1 is added in its place.
                    if (!(prange.tMax < 1.0)) {
                        // edge end is inside
                        cliplist.add(q);
                    } else {
                        // Add leaving vertex
                        cliplist.add(new Vector3d(p.x + prange.tMax * dirx,
                                                  p.y + prange.tMax * (q.y - p.y),
                                                  p.z + prange.tMax * dirz));
                        editable = true;
                    }
                } else {
                    // Both branches here drop the whole edge, so the polygon has changed even
                    // though no vertex is added.
                    editable = true;
                }
            } else {
                editable = true;
            }

            p = q;
        }

        // Clip against the planes y = -1 and y = 1
        if (!cliplist.isEmpty()) {
            // Runs only if the x pass left vertices; an empty list skips the remaining passes and
            // yields count zero.
            pts = cliplist;
            cliplist = new LinkedList();
            // Starts from the last surviving vertex again, so the closing edge of the new ring is
            // clipped as well.
            Vector3d point0 = (Vector3d) pts.get(pts.size() - 1);
            for (Iterator iter = pts.iterator(); iter.hasNext();) {
                Vector3d q = (Vector3d) iter.next();

                double diry = q.y - point0.y;
                double dirz = q.z - point0.z;
                prange.reset();
                if (AbstractViewport.clipParam(diry, -point0.y - 1.0, prange)) {
                    if (AbstractViewport.clipParam(-diry, point0.y - 1.0, prange)) {
                        if (prange.tMin > 0.0) {
                            // Add entering vertex
                            cliplist.add(new Vector3d(point0.x + prange.tMin *
                                                      (q.x - point0.x),
                                                      point0.y + prange.tMin * diry,
                                                      point0.z + prange.tMin * dirz));
                            editable = true;
                        }
                        if (!(prange.tMax < 1.0)) {
                            // edge end is inside
                            cliplist.add(q);
                        } else {
                            // Add leaving vertex
                            cliplist.add(new Vector3d(point0.x + prange.tMax *
                                                      (q.x - point0.x),
                                                      point0.y + prange.tMax * diry,
                                                      point0.z + prange.tMax * dirz));
                            editable = true;
                        }
                    } else {
                        editable = true;
                    }
                } else {
                    editable = true;
                }

                point0 = q;
            }
        }

        // Clip against the far plane and, if mirrored, the near plane
        if (!cliplist.isEmpty()) {
            pts = cliplist;
            cliplist = new LinkedList();
            Vector3d point0 = (Vector3d) pts.get(pts.size() - 1);
            for (Iterator iter = pts.iterator(); iter.hasNext();) {
                Vector3d q = (Vector3d) iter.next();

                double dirz = q.z - point0.z;
                prange.reset();
                // Narrows the same parameter range by the far bound taken from the renderer's
                // offsetRatio.
                if (AbstractViewport.clipParam(-dirz,
                                               point0.z + renderer.offsetRatio,
                                               prange)) {
                    // The near bound at z = -1 is tested only for a mirrored renderer; otherwise
                    // the range from the far test alone decides.
                    if (!renderer.mirrored || AbstractViewport.clipParam(dirz, -point0.z - 1.0, prange)) {
                        if (prange.tMin > 0.0) {
                            // Add entering vertex
                            cliplist.add(new Vector3d(point0.x + prange.tMin *
                                                      (q.x - point0.x),
                                                      point0.y + prange.tMin *
                                                      (q.y - point0.y),
                                                      point0.z + prange.tMin *
                                                      dirz));
                            editable = true;
                        }
                        if (!(prange.tMax < 1.0)) {
                            // edge end is inside
                            cliplist.add(q);
                        } else {
                            // Add leaving vertex
                            cliplist.add(new Vector3d(point0.x + prange.tMax *
                                                      (q.x - point0.x),
                                                      point0.y + prange.tMax *
                                                      (q.y - point0.y),
                                                      point0.z + prange.tMax *
                                                      dirz));
                            editable = true;
                        }
                    } else {
                        editable = true;
                    }
                } else {
                    editable = true;
                }

                point0 = q;
            }
        }

        // Generate our clipped list again.
        if (editable) {
            // When every vertex was clipped away, this produces an empty array and count becomes
            // zero, which fillPolygon treats as nothing to draw.
            points = (Vector3d[]) cliplist.toArray(new Vector3d[cliplist.size()]);
            count = cliplist.size();
        }

        // project z-coords to 0
        for (int i = count - 1; i >= 0; i--) {
            // Writes into the vertex objects themselves, including input vertices that survived
            // every pass.
            points[i].z = 0.0;
        }

        // Returns this so the caller can read getPoints() and getCount() straight after the call.
        return this;
    }
}
