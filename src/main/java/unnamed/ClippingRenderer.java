package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This renderer provides clipping of all primitives against the
 * view volume.
 */
public class ClippingRenderer extends AbstractViewport {

    /**
     * Maps clip space, where the visible area spans -1..1 in x and y, onto the canvas rectangle.
     * Every updateProjection call replaces it with a new matrix.
     */
    AffineMatrix2 transform2 = new AffineMatrix2();
    /**
     * Inverse scale given to the constructor. updateProjection divides by it, so a zero value
     * gives infinite scale factors.
     */
    private final double scale2;

    // =========================================================================================
    // Clipping functions
    // =========================================================================================
    protected static List clipLeft(List loops) {
        // Clips every loop against the plane x = 1 and returns the resulting loops, which may be a
        // different list. Loops lying wholly outside are removed from the given list, so that list
        // must be modifiable. One ParamRange is reused and reset for each edge.
        ParamRange prange = new ParamRange();

        // Collect inserted vertices
        List cliplist = new LinkedList();

        // Clip the edges of each loop, storing the entering/leaving vertices as "SortableEdge"s.
        for (Iterator iter = loops.iterator(); iter.hasNext();) {
            List loop = (List) iter.next();

            boolean changed = false;
            int oldcount = cliplist.size();    // Old number of points in the cliplist

            if (!loop.isEmpty()) {
                int loopPos = loop.size() - 1;
                // The walk starts with the closing edge from the last vertex back to vertex 0, so
                // loopPos begins at size - 1 and then wraps to 0. Each crossing is keyed by the
                // index of its start vertex plus t. With 4 vertices the closing edge gets 3 + t
                // and edge 0-1 gets 0 + t.
                VertexPair first = (VertexPair) loop.get(loopPos);
                VertexPair p = first;

                for (Iterator piter = loop.iterator(); piter.hasNext(); loopPos = (loopPos + 1) % loop.size()) {
                    VertexPair q = (VertexPair) piter.next();

                    double dirx = q.vertex.x - p.vertex.x;
                    // Keep the part of the edge [p,q] with x <= 1
                    prange.reset();
                    // clipParam narrows prange to the part of the edge on the kept side and
                    // returns false when nothing remains. Example: p.x = 0 and q.x = 2 give dirx =
                    // 2. x <= 1 holds for t up to 0.5, so tMax = 0.5 and a leaving vertex is
                    // stored at loopPos + 0.5.
                    if (clipParam(-dirx, p.vertex.x - 1.0, prange)) {
                        // Against a single plane an edge crosses at most once, so only one of tMin
                        // and tMax moves. An edge fully inside adds nothing.
                        if (prange.tMin > 0.0) { // Add entering vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMin, true, VertexPair.interpolate(p, q, prange.tMin)));
                        } else if (prange.tMax < 1.0) { // Add leaving vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMax, false, VertexPair.interpolate(p, q, prange.tMax)));
                        }
                    } else {
                        // An edge wholly outside only marks the loop. The loop is dropped below if
                        // it also produced no crossing.
                        changed = true;
                    }
                    p = q;
                }
            }

            // The loop lies completely outside, so get rid of it now.
            if (changed && cliplist.size() == oldcount) {
                // At least one edge lay fully outside and no edge crossed the plane, so no part of
                // the closed loop can be inside.
                iter.remove();
            }
        }

        // Now join input polygons where new edges from clipList can be connected.
        if (!cliplist.isEmpty()) {
            // Joining is needed only when some edge crossed the plane. Otherwise every remaining
            // loop lies wholly inside and is returned as it is.
            loops = joinLoops(loops, cliplist);
        }

        return loops;
    }

    protected static List clipRight(List loops) {
        // Same scheme as clipLeft, but it keeps x >= -1, so the plane test uses dirx and -p.x - 1.
        ParamRange prange = new ParamRange();

        // Collect inserted vertices
        List cliplist = new LinkedList();

        for (Iterator iter = loops.iterator(); iter.hasNext();) {
            List loop = (List) iter.next();

            boolean changed = false;
            int oldcount = cliplist.size();    // Old number of points in the cliplist

            if (!loop.isEmpty()) {
                int loopPos = loop.size() - 1;
                VertexPair first = (VertexPair) loop.get(loopPos);
                VertexPair p = first;

                for (Iterator piter = loop.iterator(); piter.hasNext(); loopPos = (loopPos + 1) % loop.size()) {
                    VertexPair q = (VertexPair) piter.next();

                    double dirx = q.vertex.x - p.vertex.x;
                    // Keep the part of the edge [p,q] with x >= -1
                    prange.reset();
                    if (clipParam(dirx, -p.vertex.x - 1.0, prange)) {
                        if (prange.tMin > 0.0) { // Add entering vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMin, true, VertexPair.interpolate(p, q, prange.tMin)));
                        } else if (prange.tMax < 1.0) { // Add leaving vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMax, false, VertexPair.interpolate(p, q, prange.tMax)));
                        }
                    } else {
                        changed = true;
                    }

                    p = q;
                }
            }

            // The loop lies completely outside, so get rid of it now.
            if (changed && cliplist.size() == oldcount) {
                iter.remove();
            }
        }

        // Now join input polygons where new edges from clipList can be connected.
        if (!cliplist.isEmpty()) {
            loops = joinLoops(loops, cliplist);
        }

        return loops;
    }

    protected static List clipBottom(List loops) {
        // Same scheme as clipLeft, keeping the part with y >= -1.
        ParamRange prange = new ParamRange();

        // Collect inserted vertices
        List cliplist = new LinkedList();

        for (Iterator iter = loops.iterator(); iter.hasNext();) {
            List loop = (List) iter.next();

            boolean changed = false;
            int oldcount = cliplist.size();    // Old number of points in the cliplist

            if (!loop.isEmpty()) {
                int loopPos = loop.size() - 1;
                VertexPair first = (VertexPair) loop.get(loopPos);
                VertexPair p = first;

                for (Iterator piter = loop.iterator(); piter.hasNext(); loopPos = (loopPos + 1) % loop.size()) {
                    VertexPair q = (VertexPair) piter.next();

                    double diry = q.vertex.y - p.vertex.y;
                    // Keep the part of the edge [p,q] with y >= -1
                    prange.reset();
                    if (clipParam(diry, -p.vertex.y - 1.0, prange)) {
                        if (prange.tMin > 0.0) { // Add entering vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMin, true, VertexPair.interpolate(p, q, prange.tMin)));
                        } else if (prange.tMax < 1.0) { // Add leaving vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMax, false, VertexPair.interpolate(p, q, prange.tMax)));
                        }
                    } else {
                        changed = true;
                    }

                    p = q;
                }
            }

            // The loop lies completely outside, so get rid of it now.
            if (changed && cliplist.size() == oldcount) {
                iter.remove();
            }
        }

        // Now join input polygons where new edges from clipList can be connected.
        if (!cliplist.isEmpty()) {
            loops = joinLoops(loops, cliplist);
        }

        return loops;
    }

    protected static List clipTop(List loops) {
        // Same scheme as clipLeft, keeping the part with y <= 1.
        ParamRange prange = new ParamRange();

        // Collect inserted vertices
        List cliplist = new LinkedList();

        for (Iterator iter = loops.iterator(); iter.hasNext();) {
            List loop = (List) iter.next();

            boolean changed = false;
            int oldcount = cliplist.size();    // Old number of points in the cliplist

            if (!loop.isEmpty()) {
                int loopPos = loop.size() - 1;
                VertexPair first = (VertexPair) loop.get(loopPos);
                VertexPair p = first;

                for (Iterator piter = loop.iterator(); piter.hasNext(); loopPos = (loopPos + 1) % loop.size()) {
                    VertexPair q = (VertexPair) piter.next();

                    double diry = q.vertex.y - p.vertex.y;
                    // Keep the part of the edge [p,q] with y <= 1
                    prange.reset();
                    if (clipParam(-diry, p.vertex.y - 1.0, prange)) {
                        if (prange.tMin > 0.0) { // Add entering vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMin, true, VertexPair.interpolate(p, q, prange.tMin)));
                        } else if (prange.tMax < 1.0) { // Add leaving vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMax, false, VertexPair.interpolate(p, q, prange.tMax)));
                        }
                    } else {
                        changed = true;
                    }

                    p = q;
                }
            }

            // The loop lies completely outside, so get rid of it now.
            if (changed && cliplist.size() == oldcount) {
                iter.remove();
            }
        }

        // Now join input polygons where new edges from clipList can be connected.
        if (!cliplist.isEmpty()) {
            loops = joinLoops(loops, cliplist);
        }

        return loops;
    }

    protected static List clipFar(List loops, double offset) {
        // Same scheme as clipLeft, keeping z <= offset. ShapeClipper passes offsetRatio, the same
        // far plane that isVisible and classify test.
        ParamRange prange = new ParamRange();

        // Collect inserted vertices
        List cliplist = new LinkedList();

        for (Iterator iter = loops.iterator(); iter.hasNext();) {
            List loop = (List) iter.next();

            boolean changed = false;
            int oldcount = cliplist.size();    // Old number of points in the cliplist

            if (!loop.isEmpty()) {
                int loopPos = loop.size() - 1;
                VertexPair first = (VertexPair) loop.get(loopPos);
                VertexPair p = first;

                for (Iterator piter = loop.iterator(); piter.hasNext(); loopPos = (loopPos + 1) % loop.size()) {
                    VertexPair q = (VertexPair) piter.next();

                    double dirz = q.vertex.z - p.vertex.z;
                    // Keep the part of the edge [p,q] with z <= offset
                    prange.reset();
                    if (clipParam(-dirz, p.vertex.z - offset, prange)) {
                        if (prange.tMin > 0.0) { // Add entering vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMin, true, VertexPair.interpolate(p, q, prange.tMin)));
                        } else if (prange.tMax < 1.0) { // Add leaving vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMax, false, VertexPair.interpolate(p, q, prange.tMax)));
                        }
                    } else {
                        changed = true;
                    }

                    p = q;
                }
            }

            // The loop lies completely outside, so get rid of it now.
            if (changed && cliplist.size() == oldcount) {
                iter.remove();
            }
        }

        // Now join input polygons where new edges from clipList can be connected.
        if (!cliplist.isEmpty()) {
            loops = joinLoops(loops, cliplist);
        }

        return loops;
    }

    protected static List clipNear(List loops) {
        // Same scheme as clipLeft, keeping z >= -1. ShapeClipper applies it only when the renderer
        // is mirrored.
        ParamRange prange = new ParamRange();

        // Collect inserted vertices
        List cliplist = new LinkedList();

        for (Iterator iter = loops.iterator(); iter.hasNext();) {
            List loop = (List) iter.next();

            boolean changed = false;
            int oldcount = cliplist.size();    // Old number of points in the cliplist

            if (!loop.isEmpty()) {
                int loopPos = loop.size() - 1;
                VertexPair first = (VertexPair) loop.get(loopPos);
                VertexPair p = first;

                for (Iterator piter = loop.iterator(); piter.hasNext(); loopPos = (loopPos + 1) % loop.size()) {
                    VertexPair q = (VertexPair) piter.next();

                    double dirz = q.vertex.z - p.vertex.z;
                    // Keep the part of the edge [p,q] with z >= -1
                    prange.reset();
                    if (clipParam(dirz, -p.vertex.z - 1.0, prange)) {
                        if (prange.tMin > 0.0) { // Add entering vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMin, true, VertexPair.interpolate(p, q, prange.tMin)));
                        } else if (prange.tMax < 1.0) { // Add leaving vertex
                            cliplist.add(new SortableEdge(loop, loopPos + prange.tMax, false, VertexPair.interpolate(p, q, prange.tMax)));
                        }
                    } else {
                        changed = true;
                    }

                    p = q;
                }
            }

            // The loop lies completely outside, so get rid of it now.
            if (changed && cliplist.size() == oldcount) {
                iter.remove();
            }
        }

        // Now join input polygons where new edges from clipList can be connected.
        if (!cliplist.isEmpty()) {
            loops = joinLoops(loops, cliplist);
        }

        return loops;
    }

    // =========================================================================================
    // Public stuff
    // =========================================================================================

    /**
     * Constructor which specifies the canvas the viewport is rendered to.
     * @param canvas the canvas to render to
     * @param extent the extent of the viewport
     * @param scaleInv the inverse scale of the view
     * @param worldToVP the world to viewport transform
     */
    public ClippingRenderer(Canvas2 canvas, Rectangle2D extent, double scaleInv, Transform4 worldToVP) {
        super(canvas, extent, worldToVP);
        // scale2 and transform must be set before updateProjection, which reads both.
        this.scale2 = scaleInv;
        this.transform = worldToVP;

        updateProjection();
    }

    /**
     * Constructor without a canvas.
     *
     * @param extent the extent of the viewport
     * @param scaleInv the inverse scale of the view
     * @param worldToVP the world to viewport transform
     */
    public ClippingRenderer(Rectangle2D extent, double scaleInv, Transform4 worldToVP) {
        super(extent, worldToVP);
        // scale2 and transform must be set before updateProjection, which reads both.
        this.scale2 = scaleInv;
        this.transform = worldToVP;

        updateProjection();
    }

    // =========================================================================================
    // local transform processing
    // =========================================================================================
    @Override
    protected final void updateProjection() {
        super.updateProjection();

        // Update world -> view transform
        double aspect = bounds.getHeight() / bounds.getWidth();
        // Canvas matrix: x is scaled by extent and y by extent * aspect, with the y sign flipped
        // when autoScale is set, combined with a translation to the centre of bounds. For bounds
        // 0,0,800,600 the aspect is 0.75 and the centre is 400,300.
        transform2 = new AffineMatrix2(extent, 0, 0, 0,
                0, (autoScale ? -extent * aspect : extent * aspect), 0, 0,
                0, 0, 1, 0);
        transform2.multiplyBy(AffineMatrix2.translation(bounds.getX() + 0.5 * bounds.getWidth(),
                bounds.getY() + 0.5 * bounds.getHeight(), 0));
        Transform4 vp2trans = getLocalTransform();
        // Scales the visible area into -1..1: x by 2 / scale2, y by 2 / (scale2 * aspect), z by 1
        // / scale. With scale2 = 10 and aspect 0.75, x in -5..5 and y in -3.75..3.75 reach -1..1
        // at this scale step.
        setTransform(Matrix4.scale(2.0 / scale2, 2.0 / (scale2 * aspect), 1.0 / scale)
                .multiply(vp2trans.getMatrix())
                .multiply(AffineMatrix2.translationOf(origin))
                .multiply(transform));

        Debug.a(getViewTransform());
    }

    /**
     * Clip an edge against the view volume, moving its end points onto the border.
     * @param p start point, changed in place
     * @param q end point, changed in place
     * @return true if edge is visible
     */
    @Override
    protected boolean isVisible(Vector3d p, Vector3d q) {
        // Clip the edge [p,q] against the planes x = 1 and x = -1
        double dirx = q.x - p.x;
        // All plane tests narrow the same clipRange, so it ends as the intersection of the kept
        // ranges. The && chain stops at the first empty range.
        clipRange.reset();
        if (clipParam(-dirx, p.x - 1.0, clipRange) &&
                clipParam(dirx, -p.x - 1.0, clipRange)) {
            // Clip the edge [p,q] against the planes y = -1 and y = 1
            double diry = q.y - p.y;

            if (clipParam(diry, -p.y - 1.0, clipRange) &&
                    clipParam(-diry, p.y - 1.0, clipRange)) {
                // Clip the edge [p,q] against the far plane and, if mirrored, the near plane
                double dirz = q.z - p.z;
                // The far plane is z = offsetRatio. The near plane z = -1 is tested only when
                // mirrored.
                if (clipParam(-dirz, p.z - offsetRatio, clipRange) &&
                        (!mirrored || clipParam(dirz, -p.z - 1.0, clipRange))) {
                    // We need to compute new points
                    if (clipRange.tMax < 1.0) {
                        // q is moved before p because both new points are computed from the
                        // original p. Moving p first would shift the new q.
                        q.x = p.x + clipRange.tMax * dirx;
                        q.y = p.y + clipRange.tMax * diry;
                        q.z = p.z + clipRange.tMax * dirz;
                    }
                    if (clipRange.tMin > 0.0) {
                        p.x += clipRange.tMin * dirx;
                        p.y += clipRange.tMin * diry;
                        p.z += clipRange.tMin * dirz;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected final Transform4 createTransform() {
        // Returns the field itself, so changes made by a caller affect this renderer.
        return transform2;
    }

    /**
     * Clip and draw a single segment
     *
     * @param p start
     * @param q end
     * @param color line color
     * @return true if something was rendered
     */
    private boolean drawSegment(Vector3d p, Vector3d q, Color color) {
        // isVisible moves its arguments, so the segment is copied into tmpStart and tmpEnd to
        // leave the caller's points as they are.
        tmpStart.set((Vector3) p);
        tmpEnd.set((Vector3) q);
        if (isVisible(tmpStart, tmpEnd)) {
            // Draw the segment.
            transform2.transformPoint(tmpStart);
            transform2.transformPoint(tmpEnd);
            // z is dropped after projection because the canvas receives 2-D lines.
            tmpStart.z = tmpEnd.z = 0.0;
            parent.drawLine(tmpStart, tmpEnd, color);
            return true;
        }

        return false;
    }

    @Override
    protected final boolean acceptPolygon(Vector3d p[], int pcount, Color color, DrawMode mode) {
        // With clipping disabled the polygon goes to the canvas unclipped, projected by the full
        // view transform.
        if (enabled) {
            parent.drawPolyline(transformPointsZeroed(p, pcount, getViewTransform()), pcount, color, mode);
            return true;
        }
        // A single point is drawn as a zero-length line, so it still passes through edge clipping.
        if (pcount == 1) { // points and point clouds
            return acceptLine(p[0], p[0], color);
        } else if (mode == DrawMode.DRAW_FILLED) {
            return fillPolygon(p, pcount, color);
        } else {
            // Line loops. Each end-vertex is returned to its start-vertex.
            if (pcount > 0) {
                // Segments are clipped in the space after the world transform, where the view
                // volume is tested against ±1.
                Vector3d pWorld[] = transformPoints(p, pcount, getTransform());
                boolean result = false;
                for (int i = 1; i < pcount; i++) {
                    // |= is used rather than || so every segment is still drawn after one was
                    // visible. The result is true if any segment was drawn.
                    result |= drawSegment(pWorld[i - 1], pWorld[i], color);
                }
                // Draw last segment (except in a open-polyline)
                if (mode != DrawMode.DRAW_OPEN) {
                    result |= drawSegment(pWorld[pcount - 1], pWorld[0], color);
                }
                return result;
            }
        }

        // A pcount of 0 draws nothing.
        return false;
    }

    protected boolean fillPolygon(Vector3d p[], int pcount, Color color) {
        // The clipper returns points with z set to 0, and a count of 0 when the whole polygon lies
        // outside. Only in that case does this method return false.
        PolygonClipper pclipper = new PolygonClipper(this, p, pcount).clip();
        p = pclipper.getPoints();
        pcount = pclipper.getCount();

        if (pcount > 0) {
            // Project all points into space of the rendering rectangle
            for (int i = 0; i < pcount; i++) {
                // Points are transformed in place into canvas space.
                transform2.transformPoint(p[i]);
            }
            // Tell back buffer to render the result.
            parent.drawPolyline(p, pcount, color, DrawMode.DRAW_FILLED);

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final boolean acceptFace(final TransformedShape face, final Color c, boolean fill) {
        if (enabled) {
            parent.drawPath(face.transformBy(getViewTransform()), c, fill);
            return true;
        } else {
            // An invalid extent, or one wholly outside, is CLIPPED_AWAY and ends in false.
            switch (classify(face.getBounds())) {
                case CLIPPED_AWAY:
                    Debug.a("Clipped away: %0", face.getBounds());
                    break;
                case CLIPPED:
                    if (fill) {
                        // If clipping leaves no loop, control falls through to false.
                        if (fillShape(face, c)) {
                            return true;
                        }
                    } else {
                        // Get the outer boundaries of the shape
                        HatchBoundary3 hbs[] = ShapeUtils.toHatchBoundaries(face.shape);
                        if (hbs.length > 0) {
                            // Outline case: each hatch boundary is mapped by the face's own
                            // transform, then passed to drawPolygon as closed or open, as the
                            // boundary says.
                            Transform4 xform = face.transform;
                            for (HatchBoundary3 hb : hbs) {
                                Vector3d pt[] = new Vector3d[hb.getPointCount()];
                                for (int j = pt.length - 1; j >= 0; j--) {
                                    Point2D p = hb.getPoint(j);
                                    pt[j] = new Vector3d(p.getX(), p.getY(), 0.0);
                                    xform.transformPoint(pt[j]);
                                }
                                drawPolygon(pt, pt.length, c, hb.isClosed() ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
                            }
                            // Returns true once any boundary exists, whether or not anything ends
                            // up visible.
                            return true;
                        }
                    }
                    break;
                case UNCLIPPED:
                    // The face lies fully inside, so it gets only the view transform and no
                    // clipping.
                    parent.drawPath(face.transformBy(getViewTransform()), c, fill);
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    protected boolean fillShape(final TransformedShape shape, final Color c) {
        // Clips the shape's loops against all planes. hasLoops is false when nothing remains.
        ShapeClipper pclipper = new ShapeClipper(this, shape).createTransform();
        if (pclipper.hasLoops()) {
            parent.drawPath(pclipper.build(transform2), c, true);
            return true;
        }

        return false;
    }

    @Override
    protected final boolean acceptPrimitive(final DrawOp op) {
        if (enabled) {
            parent.drawGlyph(op.transformBy(getViewTransform()));
            return true;
        } else {
            switch (classify(op.getExtent())) {
                case UNCLIPPED:
                    parent.drawGlyph(op.transformBy(getViewTransform()));
                    return true;
                case CLIPPED:
                    ShapeClipper worker = new ShapeClipper(this, op.getShape()).createTransform();
                    if (worker.hasLoops()) {
                        // The clipped shape is built with the identity. The new DrawOp carries the
                        // view transform combined with op.transform instead.
                        Shape shape = worker.build(Transform4.IDENTITY).shape;
                        parent.drawGlyph(new DrawOp(op.pyramid, shape, getViewTransform().multiply(op.transform)));
                        return true;
                    }
                    // With no loop left, control falls through to false, as it does for
                    // CLIPPED_AWAY.
                    break;
                default:
                    break;
            }
        }

        return false;
    }

    public final Transform4 getViewTransform() {
        // Full mapping from world to canvas: the world transform combined with transform2.
        return transform2.multiply(getTransform());
    }

    public final void beginDrawing() {
        parent.beginDrawing();
    }

    public final void endDrawing() {
        parent.endDrawing();
    }

    /**
     * Classifies an extent against the view volume. It is CLIPPED_AWAY if wholly beyond one plane,
     * UNCLIPPED if within all planes, and CLIPPED otherwise. An invalid extent is CLIPPED_AWAY
     * even when clipping is disabled.
     */
    public ClipResult classify(Extent e) {
        if (!e.isValid()) {
            return ClipUtil.CLIPPED_AWAY;
        } else if (enabled) {
            return ClipUtil.UNCLIPPED;
        }
        // Result is CLIPPED_AWAY or UNCLIPPED in most cases. Otherwise
        // the shape must be clipped
        e = ClipUtil.transformExtent(getTransform(), e);
        Vector3d min = e.getMin();
        Vector3d max = e.getMax();

        // Check for non visible extent
        if (max.x < -1.0 || min.x > 1.0 || max.y < -1.0 || min.y > 1.0 || min.z > offsetRatio || (mirrored && max.z < -1.0)) {
            return ClipUtil.CLIPPED_AWAY;
        }
        // Check for clipping
        if (min.x >= -1.0 && max.x <= 1.0 &&
                min.y >= -1.0 && max.y <= 1.0 && max.z <= offsetRatio && (!mirrored || min.z >= -1.0)) {
            return ClipUtil.UNCLIPPED;
        } else {
            return ClipUtil.CLIPPED;
        }
    }

    @Override
    public final double getDepth() {
        // The depth reported is the inverse scale given to the constructor.
        return scale2;
    }

    @Override
    public Object clone() {
        ClippingRenderer clone = (ClippingRenderer) super.clone();
        // The clone gets its own canvas matrix instead of sharing the original's.
        clone.transform2 = new AffineMatrix2(transform2);

        return clone;
    }
}
