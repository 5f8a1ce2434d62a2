/*
 * Reads a POLYLINE header and collects the VERTEX entities and the closing SEQEND that follow it.
 * While verticesFollow is set (code 66, default true), getSequenceMatcher offers this object as
 * the matcher. The matches method then appends each vertex and returns false at a SEQEND to end
 * the sequence. On a visitor visit, the header start and end widths are copied into vertices that
 * carry negative values. Drawing delegates to the vertex group, and document acceptance passes on
 * to the vertices and the SEQEND, creating a SEQEND if none was read.
 */
package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import unnamed.Transform4;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityMatcher;
import unnamed.EntityGroup;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.PolylineWrapper;
import unnamed.ReadContext;
import unnamed.DxfColor;
import unnamed.ResourceManager;
import unnamed.DxfFileException;
import unnamed.Vector3d;
import unnamed.ViewCamera;

public class DxfPOLYLINE extends DxfEntity implements EntityMatcher
{
  public DxfPOLYLINE()
  {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver)
  {
    return false;
  }

  @Override
  public final boolean processDouble(final short code, final double d, final ReadContext context)
  {
    switch (code)
    {
      case  40: startWidth = d; return true;
      case  41: endWidth = d; return true;
      // Dividing code by 10 maps codes 10, 20 and 30 to coordinate indices 1, 2 and 3.
      case 10: case 20: case 30: setVectorCoord(basePoint, code/10, d); return true;
      default: return super.processDouble(code, d, context);
    }
  }

  @Override
  public final boolean processShort(final short code, final short s, final ReadContext context)
  {
    switch (code)
    {
      // A code 66 of zero makes getSequenceMatcher return null, so no vertices are matched.
      case 66: verticesFollow = s != 0; return true;
      case 70: flags = s; return true;
      // The counts are read as unsigned 16-bit values, so -1 becomes 65535.
      case 71: meshMCount = toUnsigned(s); return true;
      case 72: meshNCount = toUnsigned(s); return true;
      case 73: smoothMCount = toUnsigned(s); return true;
      case 74: smoothNCount = toUnsigned(s); return true;
      case 75: curveType = s; return true;
    }
    return super.processShort(code, s, context);
  }

  private static int toUnsigned(final short s)
  {
    // Adds 0x10000 to negative shorts; for example, -2 becomes 65534.
    return s < 0 ? (s + 0x10000) : s;
  }

  public final boolean matches(final DxfEntity o) throws DxfFileException
  {
    if (o instanceof DxfVERTEX)
    {
      // Each new vertex clears widthsApplied, so the next visitor visit copies the header widths
      // again.
      vertices.add(o);
      widthsApplied = false;
    }
    else if (o.isEnd() && (o instanceof DxfSEQEND))
    {
      seqEnd = (DxfSEQEND)o;
      // Returning false ends the sequence; the SEQEND is kept so that accept can pass acceptance
      // on to it.
      return false;
    }
    else
      throw new DxfFileException("err!VertexAfterPolyline", new Object[] { o.getTypeName(), o.handle });
    return true;
  }

  @Override
  public final EntityMatcher getSequenceMatcher()
  {
    return verticesFollow ? this : null;
  }



  @Override
  public final void accept(final EntityVisitor2 visitor, final DxfDocument document, final Object data)
  {
    // Widths are applied once after the vertices change. A vertex whose getHeight is negative
    // takes the header start width, and one whose getDepth is negative takes the end width.
    if (!widthsApplied)
    {
      widthsApplied = true;
      if (vertices.size() > 0)
      {
        double start = startWidth;
        double end = endWidth;
        for (final DxfVERTEX vert : (Collection<DxfVERTEX>)vertices.entities())
        {
          if (vert.getHeight() < 0) vert.setStartWidth(start);
          if (vert.getDepth()   < 0) vert.setEndWidth(end);
        }
      }
    }
    visitor.visit(this, document, data);
  }



  public final short getFlags() {
    return flags;
  }

  public final int getMeshMCount() {
    return meshMCount;
  }

  public final int getMeshNCount() {
    return meshNCount;
  }

  public final int getSmoothMCount() {
    return smoothMCount;
  }

  public final int getSmoothNCount() {
    return smoothNCount;
  }

  public final EntityGroup getVertices() {
    return vertices;
  }

  public final ViewCamera[] getVertexArray() {
    final Collection r = new LinkedList();
    boolean processElevation;
    // Elevation is skipped when any flag other than closed is set and neither fit flag is. Flags
    // 0x08 skip it, while flags 0x01 or 0x03 use it whenever the base z is nonzero.
    if (((flags & ~VALUE_POLY_CLOSED) != 0) && ((flags & (VALUE_POLY_CURVE_FIT | VALUE_POLY_SPLINE_FIT)) == 0)) {
      processElevation = false;
    } else {
      processElevation = basePoint.z != 0;
    }
    for (final DxfVERTEX vert : (Collection<DxfVERTEX>)vertices.entities())
    {
      // Vertices with flag bit 0x10 are left out of the array.
      if ((vert.getFlags() & 0x10) != 0) continue;
      if (processElevation)
        r.add(new PolylineWrapper(this, vert));
      else
        r.add(vert);
    }
    return (ViewCamera[])r.toArray(new ViewCamera[r.size()]);
  }

  public final String getSubclassMarker()
  {
    // Polyface is tested first, then polygon mesh, then 3D, so flags 0x50 give the polyface
    // marker.
    if ((flags & VALUE_POLY_POLYFACE_MESH) != 0)
      return "AcDbPolyFaceMesh";
    else if ((flags & VALUE_POLY_POLYGON_MESH) != 0)
      return "AcDbPolygonMesh";
    else if ((flags & VALUE_POLY_3D) != 0)
      return "AcDb3dPolyline";
    else
      return "AcDb2dPolyline";
  }

  @Override
  public final void draw(Sink sink, Transform4 transform, DxfDocument document)
  {
    // applyOcs is used only for 2D polylines; 3D polylines and meshes are in world coordinates.
    if ((flags & (VALUE_POLY_3D | VALUE_POLY_POLYFACE_MESH | VALUE_POLY_POLYGON_MESH)) == 0)
      transform = applyOcs(transform);
    vertices.draw(sink, transform, document);
  }

  @Override
  public final void addInfo(DxfDocument dxf, Collection c) {
    super.addInfo(dxf, c);

    StringBuilder b = new StringBuilder();
    boolean doLines;

    // doLines is true only for 2D and 3D lines. It picks the line-specific labels and adds the
    // linetype-pattern entry.
    if ((flags & VALUE_POLY_POLYFACE_MESH) != 0) {
      b.append(ResourceManager.getString("valPOLYsub_POLYFACE_MESH"));
      doLines = false;
    } else if ((flags & VALUE_POLY_POLYGON_MESH) != 0) {
      b.append(ResourceManager.getString("valPOLYsub_FACE"));
      doLines = false;
    } else if ((flags & VALUE_POLY_3D) != 0) {
      b.append(ResourceManager.getString("valPOLYsub_3DLINE"));
      doLines = true;
    } else {
      b.append(ResourceManager.getString("valPOLYsub_2DLINE"));
      doLines = true;
    }
    if ((flags & VALUE_POLY_CLOSED) != 0) {
      b.append(" / ").append(ResourceManager.getString(doLines ? "valPOLY_CLOSED" : "valPOLY_CLOSED_U"));
    }
    if ((flags & VALUE_POLY_CURVE_FIT) != 0) {
      b.append(" / ").append(ResourceManager.getString("valPOLY_CURVE_FIT"));
    }
    if (doLines) {
      b.append(" / ").append(ResourceManager.getString((flags & VALUE_LINES_FOLLOW_PATTERN) != 0 ? "valPOLY_CONT_LTYPE" : "valPOLY_SEGMENT_LTYPE"));
    }
    if ((flags & VALUE_POLY_CLOSED_V) != 0) {
      b.append(" / ").append(ResourceManager.getString("valPOLY_CLOSED_V"));
    }
    // A smoothing label is added only for curve types 5, 6 and 8; other values add nothing.
    if ((flags & VALUE_POLY_SPLINE_FIT) != 0) switch (curveType) {
      case CURVE_QUADRATIC_B_SPLINE: b.append(" / ").append(ResourceManager.getString("valPOLY_SMOOTH_B_SPLINE_2")); break;
      case CURVE_CUBIC_B_SPLINE:     b.append(" / ").append(ResourceManager.getString("valPOLY_SMOOTH_B_SPLINE_3")); break;
      case CURVE_BEZIER_SURFACE:     b.append(" / ").append(ResourceManager.getString("valPOLY_SMOOTH_BEZIER")); break;
    }
    // One group stands for both code 70 and code 75, since the text combines the flags with the
    // curve type.
    c.add(DxfGroup.createWithCodes("infPOLYtype", b.toString(), new int[] { 70, 75 } ));
    c.add(DxfGroup.createPoint3("infPOLYbase", basePoint, 10));
    // Zero counts are left out of the info.
    if (meshMCount != 0)
      c.add(DxfGroup.createInt(doLines ? "infPOLYnrCtrl" : "infPOLYnrCtrlU", meshMCount, 71));
    if (meshNCount != 0)
      c.add(DxfGroup.createInt("infPOLYnrCtrlV", meshNCount, 72));
    if (smoothMCount != 0)
      c.add(DxfGroup.createInt(doLines ? "infPOLYnrApprox" : "infPOLYnrApproxM", smoothMCount, 73));
    if (smoothNCount != 0)
      c.add(DxfGroup.createInt("infPOLYnrApproxN", smoothNCount, 74));
    // Vertices are numbered from 1 in the info labels.
    int counter = 1;
    for (final DxfVERTEX v : (Collection<DxfVERTEX>)vertices.entities())
      c.add(new DxfGroup(ResourceManager.format("infPOLYvertex", Integer.valueOf(counter++)), v, null, v));
  }

  @Override
  public final Collection getChildren(final DxfDocument doc)
  {
    // Returns a read-only view over the vertex entities.
    return Collections.unmodifiableCollection(vertices.entities());
  }

  @Override
  public final EntityType getEntityType() {
    return EntityVisitor2.POLYLINE;
  }

  @Override
  public final String getTypeName() {
    return "POLYLINE";
  }

  @Override
  public final void accept(final DxfDocument d) throws DxfFileException
  {
    super.accept(d);
    vertices.accept(d);
    // A missing SEQEND is created with this polyline's layer and color, so acceptance always ends
    // with one.
    if (seqEnd == null)
    {
      seqEnd = new DxfSEQEND();
      seqEnd.layer = layer;
      seqEnd.setColor(DxfColor.fromEntity(this));
    }
    seqEnd.accept(d);
  }

  //<editor-fold defaultstate="collapsed" desc="private">
  private boolean verticesFollow = true;
  private Vector3d basePoint = new Vector3d();
  private short flags;
  private double startWidth, endWidth;
  private int meshMCount, meshNCount;
  private int smoothMCount, smoothNCount;
  private short curveType;

  private EntityGroup vertices = new EntityGroup();
  private DxfSEQEND seqEnd;
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="private">
  private boolean widthsApplied = false;
  public final static double CURVE_COS = Math.cos(Math.toRadians(152.0));

  public static final short CURVE_QUADRATIC_B_SPLINE = 5;
  public static final short CURVE_CUBIC_B_SPLINE = 6;
  public static final short CURVE_BEZIER_SURFACE = 8;

  /**
   * Bits of the code-70 flag word.
   */
  private static final int VALUE_POLY_CLOSED = 0x01;
  private static final int VALUE_POLY_CURVE_FIT = 0x02;
  private static final int VALUE_POLY_SPLINE_FIT = 0x04;
  private static final int VALUE_POLY_3D = 0x08;
  private static final int VALUE_POLY_POLYGON_MESH = 0x10;
  private static final int VALUE_POLY_CLOSED_V = 0x20;
  private static final int VALUE_POLY_POLYFACE_MESH = 0x40;
  private static final int VALUE_LINES_FOLLOW_PATTERN = 0x80;

  public static Vector3d getBasePoint(DxfPOLYLINE val) {
    return val.basePoint;
  }
  //</editor-fold>
}
