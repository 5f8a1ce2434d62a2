package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Transform4;
import unnamed.Contour;
import unnamed.DxfDocument;
import unnamed.Sink;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.ReadContext;
import unnamed.Vector3Op;
import unnamed.Vector3d;

/**
 * @noinspection WeakerAccess
 */
public class DxfLINE extends DxfEntity {
    private final Vector3d start = new Vector3d();
    private final Vector3d end = new Vector3d();

    /**
     * @param version the {@link DxfVersion} to check
     * @return {@code false}
     */
    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return false;
    }

    /**
     * Records the values for line start and end points.
     *
     * @param kind    the DXF group ID
     * @param value   the value read
     * @param context the {@link ReadContext} decoding the file
     * @return <code>true</code> if the field was recorded (consumed),
     *         <code>false</code> if it is to be allocated elsewhere.
     */
    @Override
    public final boolean processDouble(final short kind, final double value,
                                         final ReadContext context) {
        switch (kind) {
            case 10:    // start x value
            case 20:
            case 30:
                // Integer division drops the last digit, so 10/20/30 give axes 1/2/3. Groups
                // 11/21/31 give the same axes for the end point.
                setCoordinate(start, kind / 10, value);
                return true;
            case 11:    // end x value
            case 21:
            case 31:
                setCoordinate(end, kind / 10, value);
                return true;
        }
        return super.processDouble(kind, value, context);
    }

    @Override
    public final void accept(final EntityVisitor2 v,
                                  final DxfDocument context,
                                  final Object param) {
        v.visit(this, context, param);
    }

    /**
     * @param point the start point
     */
    public final void setStart(final Vector3d point) {
        // The final point fields are updated in place, never replaced.
        start.set(point);
    }

    /**
     * @param point the end point
     */
    public final void setEnd(final Vector3d point) {
        end.set(point);
    }

    public final String getSubclassMarker() {
        return "AcDbLine";
    }

    @Override
    public final void draw(final Sink target,
                                     final Transform4 localToWorld,
                                     final DxfDocument context) {
        target.addPoint(localToWorld.transformPoint(start));
        target.addPoint(localToWorld.transformPoint(end));
        // A nonzero thickness extrudes the line along the extrusion vector. The extent then also
        // includes both shifted end points, four points in all.
        if (thickness != 0.0) {
            final Vector3Op scaledExtrusion = extrusion.scale(thickness);
            target.addPoint(
                    localToWorld.transform(start.add(scaledExtrusion)));
            target.addPoint(
                    localToWorld.transform(end.add(scaledExtrusion)));
        }
    }

    @Override
    public final void addInfo(DxfDocument context,
                                        Collection target) {
        super.addInfo(context, target);
        target.add(DxfGroup.createPoint3("infLINEpoint1", start, 10));
        target.add(DxfGroup.createPoint3("infLINEpoint2", end, 11));
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor2.LINE;
    }

    public final Contour toLine2D() {
        final Contour result = new Contour();
        result.addPoint(start);
        result.addPoint(end);
        return result;
    }

    @Override
    public final String getDxfName() {
        return "LINE";
    }
}
