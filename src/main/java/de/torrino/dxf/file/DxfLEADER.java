package de.torrino.dxf.file;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.Transform4;
import unnamed.DxfDocument;
import unnamed.DimStyleWrapper;
import unnamed.Sink;
import unnamed.DxfGroup;
import unnamed.DxfVariables;
import unnamed.DxfVersion;
import unnamed.Handle;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.GeometryUtils;
import unnamed.LeaderAttributeSetter;
import unnamed.Matrix4;
import unnamed.HatchBoundary3;
import unnamed.Position3;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Translation;
import unnamed.Vector22;
import unnamed.Vector3;
import unnamed.Vector3d;

/**
 * Interpreted DXF LEADER entity.
 */
public class DxfLEADER extends DxfEntity {
    /**
     * Group 3 name, used to look up the dimension style for the property listing and for
     * createDimContext().
     */
    private String dimStyleName;

    // group 71
    /**
     * show arrow head
     */
    private boolean arrowHead = true;

    // group 72
    /**
     * leader contains splined path
     */
    private boolean splinePath;

    // group 73
    /**
     * creation flag and annotation type
     */
    private short creationFlag = 3;

    // group 74
    /**
     * hookline direction - see {@link #isHookLineDir()}
     */
    private boolean hookLineDir = true;

    // group 75
    /**
     * hookline exists - see {@link #hasHookline()}
     */
    private boolean hasHookline = true;

    // group 40
    /**
     * height of annotation
     */
    private double annotationHeight;

    // group 41
    /**
     * width of annotation
     */
    private double annotationWidth;

    // group 76
    /**
     * list of path vertices, as {@link Vector3d}
     */
    private List vertices;

    // group 77
    /**
     * special LEADER color
     */
    private short specialColor;

    // group 340
    /**
     * annotation object
     */
    private Handle annotationHandle;

    // group 211
    /**
     * horizontal direction
     */
    private Vector22 horizontalDir = new Vector22(1.0, 0.0, 0.0);

    // group 212
    /**
     * offset of last leader vertex from annotation placement point
     */
    private Vector22 blockRefOffset = new Vector22();

    // group 213
    /**
     * offset to the placement point for annotation
     */
    private Vector22 annotationOffset = new Vector22();


    /**
     * @param version the {@link DxfVersion} to check
     * @return {@code false}
     */
    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return false;
    }

    /**
     * @return <code>true</code> if the arrowhead symbol (first vertex) is visible
     */
    public final boolean isArrowHead() {
        return arrowHead;
    }

    /**
     * @return <code>true</code> if the leader is a spline
     */
    public final boolean isSplinePath() {
        return splinePath;
    }

    /**
     * @return <code>true</code> if a hook line is to be drawn
     * parallel to horizontal direction
     */
    public final boolean isHookLineDir() {
        return hookLineDir;
    }

    /**
     * @return <code>true</code> if a hook line is drawn
     */
    public final boolean hasHookline() {
        return hasHookline;
    }

    /**
     * @return the vertices that define the path
     */
    public final Vector3d[] getVertices() {
        // Returns fresh copies, so callers can change the result without touching the parsed path.
        // Without any group 10/20/30 this is an empty array, never null.
        if (vertices == null) {
            return new Vector3d[0];
        }
        final Vector3d[] result = new Vector3d[vertices.size()];
        for (int i = 0; i < result.length; i++) {
            final Vector3 src = (Vector3) vertices.get(i);
            result[i] = new Vector3d(src);
        }
        return result;
    }

    /**
     * @return the annotation object attached
     */
    public final Handle getAnnotationHandle() {
        return annotationHandle;
    }

    /**
     * @return the Horizontal direction vector
     */
    public final Vector22 getHorizontalDir() {
        return new Vector22(horizontalDir);
    }

    @Override
    public final boolean processString(final short kind, final String value,
                                         final ReadContext context) {
        switch (kind) {
            case 3:
                dimStyleName = value;
                return true;
            case 340:
                // A zero handle means no annotation and leaves the field unchanged. A handle whose
                // object has not been read yet is registered with the context to be resolved once
                // it is.
                final Long handle = Long.valueOf(Handle.parse(value));  // annotation handle
                if (handle.longValue() != 0L) {
                    final Handle object = context.getObjectByHandle(handle);
                    if (object != null) {
                        annotationHandle = object;
                    } else {
                        // try later
                        context.resolveHandle(handle,
                                              new LeaderAttributeSetter(this));
                    }
                }
                return true;
        }
        return super.processString(kind, value, context);
    }

    @Override
    public final boolean processShort(final short kind, final short value,
                                        final ReadContext context) {
        switch (kind) {
            case 71:
                arrowHead = (value != 0);
                return true;
            case 72:
                splinePath = (value != 0);
                return true;
            case 73:
                creationFlag = value;
                return true;
            case 74:
                hookLineDir = (value != 0);
                return true;
            case 75:
                hasHookline = (value != 0);
                return true;
            case 76:
                // A positive count only pre-sizes a new list. It replaces any list built so far,
                // so it has to come before the first vertex group. Zero or a negative count is
                // ignored.
                if (value > 0) {
                    vertices = new ArrayList(value);
                }
                return true;
            case 77:
                specialColor = value;
                return true;
        }
        return super.processShort(kind, value, context);
    }

    @Override
    public final boolean processDouble(final short kind, final double value,
                                         final ReadContext context) {
        switch (kind) {
            // Every group 10 starts a new vertex. Groups 20 and 30 then fill in the most recent
            // one.
            case 10:
                if (vertices == null) {
                    vertices = new ArrayList();
                }
                vertices.add(new Vector3d(value, 0.0, 0.0));
                return true;
            case 20:
                // A y value with no vertex yet starts one with x = 0. A later group 10 still
                // starts another vertex.
                if (vertices == null || vertices.size() == 0) {  // no vertex yet: start a new one
                    if (vertices == null) {
                        vertices = new ArrayList();
                    }
                    vertices.add(new Vector3d(0.0, value, 0.0));
                } else {
                    final Vector3d p = (Vector3d) vertices.get(
                            vertices.size() - 1);
                    p.y = value;
                }
                return true;
            case 30:
                if (vertices == null || vertices.size() == 0) {  // no vertex yet: start a new one
                    if (vertices == null) {
                        vertices = new ArrayList();
                    }
                    vertices.add(new Vector3d(0.0, 0.0, value));
                } else {
                    final Vector3d p = (Vector3d) vertices.get(
                            vertices.size() - 1);
                    p.z = value;
                }
                return true;
            case 40:
                annotationHeight = value;
                return true;
            case 41:
                annotationWidth = value;
                return true;
            case 211:
            case 221:
            case 231:
                // Maps the group to a 1-based axis index, as DxfLINE does: 211 gives (211-201)/10
                // = 1, 221 gives 2, 231 gives 3.
                final int j = (kind - 201) / 10;
                setPointCoord(horizontalDir, j, value);
                return true;
            case 212:
            case 222:
            case 232:
                // 212 gives (212-202)/10 = 1, 222 gives 2, 232 gives 3.
                final int k = (kind - 202) / 10;
                setPointCoord(blockRefOffset, k, value);
                return true;
            case 213:
            case 223:
            case 233:
                // 213 gives (213-203)/10 = 1, 223 gives 2, 233 gives 3.
                final int l = (kind - 203) / 10;
                setPointCoord(annotationOffset, l, value);
                return true;
        }
        return super.processDouble(kind, value, context);
    }

    @Override
    public final void draw(final Sink target,
                                     final Transform4 localToWorld,
                                     final DxfDocument context) {
        // Only the path vertices count toward the extent. The arrow and annotation add no points.
        if (vertices != null) {
            for (final Iterator i = vertices.iterator(); i.hasNext(); ) {
                final Vector3d point = (Vector3d) i.next();
                target.addPoint(localToWorld.transformPoint(point));
            }
        }
    }

    public final String getSubclassMarker() {
        return "AcDbLeader";
    }

    @Override
    public final void accept(final EntityVisitor v,
                             final DxfDocument context,
                             final Object param) {
        v.visitLeader(this, context, param);
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor.LEADER_TYPE;
    }

    @Override
    public final void addInfo(DxfDocument context,
                                        Collection properties) {
        super.addInfo(context, properties);
        properties.add(DxfGroup.createWithKind("infLEADERdimStyle",
                dimStyleName, 3,
                context.getDimStyle(dimStyleName)));
        properties.add(DxfGroup.createBoolean("infLEADERarrowHead",
                                              arrowHead, 71));
        properties.add(DxfGroup.createBoolean("infLEADERsplinePath",
                                              splinePath, 72));
        String tmp;
        switch (creationFlag) {
            case 0:
                tmp = "valLEADER_CREATED_WITH_TEXT_ANNOTATION";
                break;
            case 1:
                tmp = "valLEADER_CREATED_WITH_TOLERANCE_ANNOTATION";
                break;
            case 2:
                tmp = "valLEADER_CREATED_WITH_BLOCK_REFERENCE_ANNOTATION";
                break;
            case 3:
                tmp = "valLEADER_CREATED_WITHOUT_ANNOTATION";
                break;
            default:
                tmp = "valUNKNOWN";
                break;
        }
        properties.add(DxfGroup.create("infLEADERcreationFlag",
                ResourceManager.getString(tmp), 73));
        properties.add(DxfGroup.createBoolean("infLEADERhasHookline",
                                              hasHookline, 75));
        properties.add(DxfGroup.create("infLEADERhookLineDir",
                ResourceManager.getString(hookLineDir ?
                                  "valLEADERhooklineParallelHorizontal" :
                                  "valLEADERhooklineOppositeHorizontal"), 74));
        properties.add(DxfGroup.createDouble("infLEADERannotationHeight",
                                             annotationHeight, 40));
        properties.add(DxfGroup.createDouble("infLEADERannotationWidth",
                                             annotationWidth, 41));
        properties.add(DxfGroup.createInt("infLEADERnrVertices",
                                          vertices == null ? 0 : vertices.size(),
                                          76));
        if (vertices != null) {
            for (Iterator i = vertices.iterator(); i.hasNext(); ) {
                final Vector3d vertex = (Vector3d) i.next();
                properties.add(DxfGroup.createPoint3("infLEADERvertex",
                                                     vertex, 10));
            }
        }
        properties.add(DxfGroup.createInt("infLEADERspecialColor",
                                          specialColor, 77));
        properties.add(DxfGroup.createPoint3("infLEADERhorizontalDir",
                                             horizontalDir, 211));
        // Creation flag 3 means no annotation, so the handle and both offsets are only listed for
        // the other flags.
        if (creationFlag != 3) {
            properties.add(DxfGroup.createFromStyle("infLEADERannotationHandle",
                    getAnnotationHandle(), 340));
            properties.add(DxfGroup.createPoint3("infLEADERblockRefOffset",
                                                 blockRefOffset, 212));
            properties.add(DxfGroup.createPoint3("infLEADERannotationOffset",
                                                 annotationOffset, 213));
        }
    }

    public final Shape createArrowShape(final DxfVariables vars) {
        // An arrow needs its tip vertex and a second vertex to give its direction.
        if (!arrowHead || vertices == null || vertices.size() < 2) {
            return null;
        }
        final Vector3d start = (Vector3d) vertices.get(0);
        final Vector3d end = (Vector3d) vertices.get(1);
        // The arrow may take at most half of the first segment. For a segment of length 10 the
        // limit is 5: a size of 2.5 draws, a size of 6 gives null. A size of zero or less also
        // gives null.
        final double arrowLength = 0.5 * start.vectorTo(end).length();
        final double scale = getArrowSize(vars);
        if (!(scale > 0.0 && scale <= arrowLength)) {
            return null;
        }
        // triangle with its tip at the origin, pointing along the x axis
        final HatchBoundary3 arrow = new HatchBoundary3(3);
        // The angle is zero, so cos = 1 and sin = 0. The base corners end up at (-scale, -scale/6)
        // and (-scale, scale/6). For scale 3 that is (-3, -0.5) and (-3, 0.5).
        final double cos = Math.cos(0.0);
        final double sin = Math.sin(0.0);
        final double halfWidth = scale / 6.0;
        arrow.addPoint(0.0, 0.0);
        arrow.addPoint(0.0 - scale * cos - halfWidth * sin, 0.0 + scale * sin - halfWidth * cos);
        arrow.addPoint(0.0 - scale * cos + halfWidth * sin, 0.0 + scale * sin + halfWidth * cos);
        return arrow;
    }

    /**
     * Calculates the transformation needed to transform the arrow
     * shape defined at the world origin to the location and orientation
     * of the LEADER arrow.
     * @param scale additional linear scaling of the base shape
     * @return the transformation, may be <code>null</code> if no arrow is to be drawn
     */
    public final Transform4 createArrowTransform(final double scale) {
        if (!arrowHead || vertices == null || vertices.size() < 2) {
            return null;
        }
        // The frame has x along the horizontal direction, z along the extrusion and y = z × x.
        // getHorizontalDir() already returns a copy, so normalizing here leaves the field
        // untouched.
        final Vector22 x = new Vector22(getHorizontalDir());
        final Vector22 z = new Vector22((Position3) extrusion);
        // Both axes are normalized so the matrix built from them is a rotation and not a scaling.
        x.normalize();
        z.normalize();
        final Vector22 y = z.cross(x);
        y.normalize();
        final Matrix4 directionTransform = new Matrix4(
                x.x, y.x, z.x,
                x.y, y.y, z.y,
                x.z, y.z, z.z);

        final Vector3d start = (Vector3d) vertices.get(0);
        final Vector22 end = start.vectorTo((Vector3d) vertices.get(1));
        final double alpha;
        // The first segment is expressed in the frame's own axes, so its planar angle can be taken
        // with atan2.
        if (Math.abs(x.dot(z)) < 1.0E-6) {
            directionTransform.getInverse().transform(end);
        } else {
            directionTransform.getRotation().transform(end);
        }

        // For example, a segment that runs along the frame's y axis gives alpha = π/2.
        alpha = Math.atan2(end.y, end.x); // this is the angle to rotate

        // Composed as translation to the first vertex × uniform scale × frame × rotation by alpha.
        // The shape is defined at the origin, pointing along x.
        final Transform4 localTransform = Translation.fromPosition(start);
        final Transform4 scaleTransform = GeometryUtils.createUniformTransform(scale);
        return localTransform.multiply(
                scaleTransform.multiply(
                        directionTransform.multiply(Matrix4.rotationZ(alpha))));
    }


    /**
     * Returns a transformation that transforms an arrow shape defined
     * at the origin to match this LEADER
     * objects first path vertex location and orientation.
     * <p/>
     * Does not take into account the DIMSCALE and DIMASZ settings
     * of the {@link DxfVariables}! Use {@link #createArrowTransform(double)}
     * with application specific linear scaling factors for this purpose.
     *
     * @return a Transform4 transformation, or <code>null</code> if the
     * LEADER has no arrow head.
     */
    public final Transform4 getDefaultArrowTransform() {
        return createArrowTransform(1.0);
    }

    /**
     * Returns a transformation that transforms an arrow shape defined
     * at the origin to match this LEADER
     * objects first path vertex location and orientation.
     *
     * @param vars the context needed for DIMSCALE and DIMASZ values
     * @return a Transform4 transformation, or <code>null</code> if the
     * LEADER has no arrow head.
     */
    public final Transform4 getScaledArrowTransform(final DxfVariables vars) {
        return createArrowTransform(getArrowSize(vars));
    }


    // Calculate the arrow length
    private static double getArrowSize(final DxfVariables vars) {
        // The arrow size is DIMASZ scaled by DIMSCALE. A missing or zero DIMSCALE counts as 1. For
        // example, DIMASZ 0.18 and DIMSCALE 10 give 1.8.
        final double dimasz = vars.getDouble("DIMASZ");
        final double unscaled = DxfVariables.valueOrDefault(vars.valueByName("DIMSCALE"), 1.0);
        return (dimasz * (unscaled != 0.0 ? unscaled : 1.0));
    }

    public final DxfVariables createDimContext(final DxfDocument context) {
        final DxfDIMSTYLE style = context.getDimStyle(dimStyleName);
        // The named dimension style is combined with this entity's extended data.
        return new DimStyleWrapper(style, extendedData,
                                   context.getVersion());
    }

    @Override
    public final String getDxfName() {
        return "LEADER";
    }

    public static Handle setAnnotationHandle(DxfLEADER leader, Handle handle) {
        // Assigns the annotation object and returns it.
        return leader.annotationHandle = handle;
    }
}
