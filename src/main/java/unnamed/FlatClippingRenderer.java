package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * This renderer clips primitives only in the [x,y] range; z is not
 * compared.
 */
public final class FlatClippingRenderer extends ClippingRenderer {
    /**
     * Constructor which specifies the canvas the viewport is rendered to.
     * @param canvas the canvas to render to
     * @param extent the extent of the viewport
     * @param scaleInv the inverse scale of the view
     * @param worldToVP the world to viewport transform
     */
    public FlatClippingRenderer(Canvas2 canvas, Rectangle2D extent, double scaleInv, Transform4 worldToVP) {
        super(canvas, extent, scaleInv, worldToVP);
    }

    /**
     * Constructor without a canvas.
     *
     * @param extent the extent of the viewport
     * @param scaleInv the inverse scale of the view
     * @param worldToVP the world to viewport transform
     */
    public FlatClippingRenderer(Rectangle2D extent, double scaleInv, Transform4 worldToVP) {
        super(extent, scaleInv, worldToVP);
    }

    @Override
    protected final boolean fillPolygon(Vector3d p[], int pcount, Color c) {
        // Uses ViewportPolygonClipper instead of PolygonClipper, in line with this class clipping
        // only in x and y.
        ViewportPolygonClipper pclipper = new ViewportPolygonClipper(this, p, pcount).clipToViewport();
        p = pclipper.getPoints();
        pcount = pclipper.getCount();

        if (pcount > 0) {
            // Project all points into space of the rendering rectangle
            Transform4 xform = transform2;
            for (int i = 0; i < pcount; i++) {
                xform.transformPoint(p[i]);
            }
            // Tell back buffer to render the result.
            parent.drawPolyline(p, pcount, c, DrawMode.DRAW_FILLED);

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final boolean fillShape(final TransformedShape shape, final Color c) {
        // Uses PathClipper instead of ShapeClipper, so shapes are not clipped in z either.
        PathClipper pclipper = new PathClipper(this, shape).createTransform();
        if (pclipper.hasLoops()) {
            parent.drawPath(pclipper.build(transform2), c, true);
            return true;
        }

        return false;
    }

    @Override
    protected final boolean isVisible(Vector3d p, Vector3d q) {
        // Clip the edge [p,q] against the planes x = 1 and x = -1
        double dirx = q.x - p.x;
        // Same x and y tests as the base class, sharing clipRange. There is no z plane, so an edge
        // is never rejected by depth.
        clipRange.reset();
        if (clipParam(-dirx, p.x - 1.0, clipRange) &&
                clipParam(dirx, -p.x - 1.0, clipRange)) {
            // Clip the edge [p,q] against the planes y = -1 and y = 1
            double diry = q.y - p.y;

            if (clipParam(diry, -p.y - 1.0, clipRange) &&
                    clipParam(-diry, p.y - 1.0, clipRange)) {
                // No clipping in z, but z is interpolated as well
                double dirz = q.z - p.z;
                // We need to compute new points
                if (clipRange.tMax < 1.0) {
                    // z is still interpolated so clipped end points keep a consistent depth. q is
                    // moved before p because both use the original p.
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

        return false;
    }

    @Override
    public final ClipResult classify(Extent e) {
        // Same as the base classify without the z tests, so an extent beyond the far or near plane
        // still counts as visible.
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
        if (max.x < -1.0 || min.x > 1.0 || max.y < -1.0 || min.y > 1.0) {
            return ClipUtil.CLIPPED_AWAY;
        }
        // Check for clipping
        if (min.x >= -1.0 && max.x <= 1.0 &&
                min.y >= -1.0 && max.y <= 1.0) {
            return ClipUtil.UNCLIPPED;
        } else {
            return ClipUtil.CLIPPED;
        }
    }

    @Override
    public final Object clone() {
        return super.clone();
    }
}
