/*
 * Reads and draws a DXF ARC on top of the circle handling. Groups 50 and 51 give start and end
 * angles in degrees, which are stored in radians. draw emits a fixed number of points along the
 * counterclockwise sweep through the OCS transform. tessellate builds a Contour whose segment
 * count scales with the sweep, and addInfo reports the angles back in degrees.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Transform4;
import unnamed.DxfDocument;
import unnamed.Contour;
import unnamed.Sink;
import unnamed.DxfGroup;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.GeometryUtils;
import unnamed.ReadContext;
import unnamed.Vector22;
import unnamed.Vector3d;

/**
 * Interpreter for ARC entity.
 *
 */
public class DxfARC extends DxfCIRCLE {

    /**
     * Parses the start and end angles.
     * @param groupCode The group code
     * @param value The value
     * @param context The current reading context
     * @return {@code true} for the recognized group codes 50 and 51.
     */
    @Override
    public final boolean processDouble(final short groupCode, final double value,
                         final ReadContext context) {
        switch (groupCode) {
            case 50:
                // For example, 90 degrees is stored as π/2, and draw and tessellate work in these
                // radians.
                this.startAngle = value * Math.PI / 180.0;
                return true;

            case 51:
                this.endAngle = value * Math.PI / 180.0;
                return true;

            default:
                return super.processDouble(groupCode, value, context);
        }
    }

    /**
     * Calls <code>ARC</code> visitor.
     * @param visitor The visitor
     * @param model The model
     * @param param An additional parameter (may be anything).
     */
    @Override
    public final void accept(final EntityVisitor2 visitor,
                             final DxfDocument model,
                             final Object param) {
        visitor.visit(this, model, param);
    }

    @Override
    public final String getSubclassMarker() {
        return "AcDbCircle";
    }

    @Override
    public final void draw(final Sink sink,
                                    final Transform4 transform,
                                    final DxfDocument model) {
        // Transforms are applied only after the points are built in object coordinates.
        final Transform4 fullTransformation = applyOcs(transform);

        // The loop below is inclusive, so every arc gets 17 points whatever its radius or sweep.
        final int segmentCount = 16;
        // The arc always runs counterclockwise from start to end, like in tessellate().
        double sweep = GeometryUtils.normalizeAngle(endAngle)
            - GeometryUtils.normalizeAngle(startAngle);
        // Example: start 350° and end 10° normalize to 6.109 and 0.175 radians, so the sweep is
        // -5.934 + 2π = 0.349, which is 20°. Angles such as 0° and 360° are not equal, normalize
        // to the same value and wrap to a full circle. Exactly equal angles keep a zero sweep, so
        // all points coincide.
        if ((sweep <= 0) && (endAngle != startAngle)) {
            sweep += 2 * Math.PI;
        }
        final double angleDelta = sweep / segmentCount;
        final double z = thickness;

        int theEnd = segmentCount;

        // Starts at the raw angle; cos and sin are periodic, so this matches the normalized start.
        double angle = startAngle;
        for (int i = 0; i <= theEnd; ++i, angle += angleDelta) {
            final Vector3d v = center.plus(new Vector22(radius * Math.cos(angle),
                                           radius * Math.sin(angle), 0.0));
            sink.addPoint(fullTransformation.transformed(v));
            // Nonzero thickness adds a second point for each step, with z replaced by the
            // thickness value.
            if (z != 0.0) {
                v.z = z;
                sink.addPoint(fullTransformation.transformed(v));
            }
        }
    }

    @Override
    public final void addInfo(final DxfDocument model,
                                  final Collection infos) {
        super.addInfo(model, infos);
        infos.add(DxfGroup.createDouble("infARCstartAngle",
                                        Math.toDegrees(startAngle),
                                        50));
        infos.add(DxfGroup.createDouble("infARCendAngle",
                                        Math.toDegrees(endAngle),
                                        51));
    }

    /**
     * Takes care about the circle logic.
     */
    @Override
    public final Contour
    tessellate(final int pointsPerCircle) {
        final double theRadius = getRadius();
        final double theStartAngle = this.startAngle;
        final double theEndAngle = this.endAngle;
        final Vector3d theCenter = getCenter();
        final Contour result = new Contour();

        // A zero or negative radius, or equal raw angles, gives a single-point contour at the
        // center.
        if ((theRadius > 0) && (theEndAngle != theStartAngle)) {
            double angle;
            int segmentCount;

            final double sa = GeometryUtils.normalizeAngle(theStartAngle);
            double ea
                = GeometryUtils.normalizeAngle(theEndAngle);
            if (ea <= sa) {
                ea += 2 * Math.PI;
            }
            // Segments are proportional to the sweep. For example, a sweep of π/2 with 32 points
            // per circle gives ceil(8) = 8 segments and 9 points, and never fewer than 2 segments.
            segmentCount = (int) Math.ceil(((ea - sa) * pointsPerCircle) /
                                           2 / Math.PI);
            if (segmentCount < 2) {
                segmentCount = 2;
            }
            final double da = (ea - sa) / segmentCount;
            // Only a sweep of at least 2π closes the loop.
            boolean closeContour = ((ea - sa) >= 2 * Math.PI);
            int last = segmentCount;
            // A zero step would stall the loop, so this branch draws a full closed circle of
            // pointsPerCircle steps instead.
            if (da == 0) {
                closeContour = true;
                last = pointsPerCircle;
                angle = sa;
                final double step = 2 * Math.PI / last;
                for (int k = 0; k <= last; k++, angle += step) {
                    result.addCoords(theCenter.x + theRadius * Math.cos(angle),
                                     theCenter.y + theRadius * Math.sin(angle),
                                     theCenter.z);
                }
            } else {
                angle = sa;
                // Inclusive bound, so segmentCount + 1 points are added and the end angle is
                // reached.
                for (int k = 0; k <= last; k++, angle += da) {
                    result.addCoords(theCenter.x + theRadius * Math.cos(angle),
                                     theCenter.y + theRadius * Math.sin(angle),
                                     theCenter.z);
                }
            }
            if (closeContour) {
                result.closeLoop();
            }
        } else {
            result.addPoint(theCenter);
        }

        return result;
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor2.ARC;
    }

    /**
     * Returns "ARC".
     * @return "ARC".
     */
    @Override
    public final String getDxfName() {
        return "ARC";
    }

    /**
     * Both angles are stored in radians and are 0 until groups 50 and 51 are read.
     */
    private double startAngle;
    private double endAngle;
}
