/*
 * Reads and represents a 2D polyline whose vertices carry a position, start and end widths and a
 * bulge. During reading, group 10 opens a new vertex and advances vertexIndex, and groups 20, 40,
 * 41 and 42 fill in that current vertex, so they must follow their group 10. The vertex array may
 * be preallocated from group 90 or grown one slot at a time, and finishRead trims it to the number
 * of vertices actually read. After reading, draw emits the vertex points for bounds, and addInfo
 * lists the flags, widths and vertices.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Transform4;
import unnamed.DxfDocument;
import unnamed.Sink;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.ExtendedPoint;
import unnamed.Point2D2;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Vector3d;

/**
 * A 2D polyline with variable width on each edge.
 */
public class DxfLWPOLYLINE extends DxfEntity {
    private int flags;
    private double constantWidth;
    private ExtendedPoint[] vertices;
    /**
     * Index of the vertex being filled; -1 means no group 10 has been read yet.
     */
    private int vertexIndex = -1;

    /**
     * Becomes true once any constant, start or end width above zero is read, and is never reset.
     */
    private boolean hasWidths;

    /**
     * @param version the DXF version (from the DXF file)
     * @return {@code true} if the {@link DxfVersion} is at least 2000
     */
    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return version.isAtLeast(DxfVersion.R2000);
    }

    @Override
    public final boolean processDouble(final short kind, final double value,
                                         final ReadContext context) {
        switch (kind) {
            case 43:    // constant width
                constantWidth = value;
                // The constant width is copied into each vertex created after this point, so it
                // affects only vertices whose group 10 comes later.
                if (value > 0) {
                    hasWidths = true;
                }
                return true;
            case 10:    // start new point
                vertexIndex++;
                if (vertices == null) {
                    vertices = new ExtendedPoint[1];
                } else if (vertexIndex == vertices.length) {
                    final ExtendedPoint[] temp = new ExtendedPoint[vertexIndex + 1];
                    System.arraycopy(vertices, 0,
                                     temp, 0,
                                     vertices.length);
                    vertices = temp;
                }
                vertices[vertexIndex] = new ExtendedPoint(constantWidth);
                vertices[vertexIndex].x = value;
                return true;
            case 20:    // start y value
                vertices[vertexIndex].y = value;
                return true;
            case 40:    // start width
                vertices[vertexIndex].start = value;
                if (value > 0) {
                    hasWidths = true;
                }
                return true;
            case 41:    // end width
                vertices[vertexIndex].end = value;
                if (value > 0) {
                    hasWidths = true;
                }
                return true;
            case 42:    // bulge factor
                // The bulge factor is kept in the vertex's reserved field, and addInfo reads it
                // back from there.
                vertices[vertexIndex].reserved = value;
                return true;
        }
        return super.processDouble(kind, value, context);
    }

    @Override
    public final boolean processShort(final short kind, final short value,
                                        final ReadContext context) {
        switch (kind) {
            case 90:    // vertex count
                // Preallocates only when no array exists yet and the count is positive; the count
                // is not checked against the vertices read later.
                if (vertices == null && value > 0) {
                    vertices = new ExtendedPoint[value];
                }
                return true;
            case 70:    // Polyline flag
                flags = value;
                return true;
        }
        return super.processShort(kind, value, context);
    }

    @Override
    public final boolean finishRead(final ReadContext context) {
        // An entity read under a version context that does not accept R2000 is registered with the
        // document.
        if (!context.accepts(DxfVersion.R2000)) {
            context.document.register(this);
        }
        if (vertices == null) {
            context.document.writeKeyFormat("warnEmptyLwPolyline",
                                           new Object[]{handle});
        } else {
            // ensure the length matches exactly
            if (vertexIndex + 1 != vertices.length) {
                final ExtendedPoint[] temp = new ExtendedPoint[vertexIndex + 1];
                System.arraycopy(vertices, 0,
                                 temp, 0,
                                 temp.length);
                vertices = temp;
            }
        }
        return super.finishRead(context);
    }

    @Override
    public final void accept(final EntityVisitor v,
                             final DxfDocument context,
                             final Object param) {
        v.visitLwPolyline(this, context, param);
    }

    public final short getFlags() {
        return (short) flags;
    }

    /**
     * Returns the internal array itself, so changes made by the caller affect this entity.
     */
    public final ExtendedPoint[] getVertices() {
        if (vertices != null) {
            return vertices;
        }
        return new ExtendedPoint[0];
    }

    /**
     * Appends a copy of the new point to a new array one slot longer; vertexIndex is not advanced.
     */
    public final void addVertex(final double x, final double y) {
        final ExtendedPoint newVertex = new ExtendedPoint(x, y);
        if (vertices == null) {
            vertices = new ExtendedPoint[]{new ExtendedPoint(newVertex)};
        } else {
            final ExtendedPoint[] oldVertices = vertices;
            final ExtendedPoint[] newVertices = new ExtendedPoint[oldVertices.length + 1];
            System.arraycopy(oldVertices, 0,
                             newVertices, 0,
                             oldVertices.length);
            newVertices[oldVertices.length] = new ExtendedPoint(newVertex);
            vertices = newVertices;
        }
        // The constant width is applied to the appended vertex only when it is above zero.
        if (constantWidth > 0) {
            final ExtendedPoint vertex = vertices[vertices.length - 1];
            vertex.start = constantWidth;
            vertex.end = constantWidth;
        }
    }

    public final String getSubclassMarker() {
        return "AcDbPolyline";
    }

    @Override
    public final void draw(final Sink target,
                                     Transform4 localToWorld,
                                     final DxfDocument context) {
        if (vertices != null) {
            localToWorld = applyOcs(localToWorld);
            final double height = this.thickness;
            final Vector3d corner = new Vector3d();

            // Vertices are visited from last to first; with a nonzero thickness, each vertex also
            // yields a second point raised to that height.
            for (int i = vertices.length - 1; i >= 0; i--) {
                corner.x = vertices[i].x;
                corner.y = vertices[i].y;
                target.addPoint(localToWorld.transformPoint(corner));
                if (height != 0) {
                    corner.z = height;
                    target.addPoint(localToWorld.transformPoint(corner));
                    // z is reset so that the next vertex starts in the base plane again.
                    corner.z = 0;
                }
            }
        }
    }

    @Override
    public final void addInfo(DxfDocument context,
                                        Collection output) {
        super.addInfo(context, output);
        // A nonzero constant width counts as the old format; it is listed once, and per-vertex
        // widths are then left out.
        final boolean oldFormat = constantWidth != 0;
        final StringBuilder tmp = new StringBuilder();
        // Bit 0x01 selects closed or open, and bit 0x80 selects a continuous or per-segment line
        // type pattern.
        tmp.append(
                ResourceManager.getString(
                        (flags & 0x01) != 0 ? "valPOLY_CLOSED" : "valPOLY_OPEN"));
        tmp.append(" / ").append(
                ResourceManager.getString(
                        (flags & 0x80) != 0 ? "valPOLY_CONT_LTYPE" : "valPOLY_SEGMENT_LTYPE"));
        output.add(DxfGroup.create("infLWPOLYtype", tmp.toString(), 70));
        if (hasWidths && oldFormat) {
            output.add(DxfGroup.createDouble("infLWPOLYconstantWidth",
                                             constantWidth, 43));
        }
        if (vertices != null) {
            output.add(DxfGroup.create("infLWPOLYvertices", new Integer(vertices.length)));
            for (int i = 0; i < vertices.length; i++) {
                final boolean haveWidths = hasWidths && !oldFormat;
                final ExtendedPoint pt = vertices[i];
                // Vertex numbers in the listing start at 1.
                final Object[] param = new Object[]{new Integer(i + 1)};
                output.add(DxfGroup.createFormattedPoint2("infLWVERTEXpos",
                        param, new Point2D2(pt.x, pt.y), 10));
                if (haveWidths) {
                    output.add(DxfGroup.createFormattedDouble("infVERTEXstartWidth",
                            param, pt.start, 40));
                    output.add(DxfGroup.createFormattedDouble("infVERTEXendWidth",
                            param, pt.end, 41));
                }
                output.add(DxfGroup.createFormattedDouble("infVERTEXbulge",
                        param, pt.reserved, 42));
            }
        } else {
            output.add(DxfGroup.create("infLWPOLYvertices", new Integer(0)));
        }
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor.LWPOLYLINE_TYPE;
    }

    @Override
    public final String getDxfName() {
        return "LWPOLYLINE";
    }
}
