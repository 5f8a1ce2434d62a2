/*
 * Models an ellipse or elliptical arc given by a center, a major-axis vector relative to that
 * center, an axis ratio, and start and end parameters in radians, all read through processDouble.
 * draw and tessellate evaluate the same formula: each point is center plus cos(t) times the axis
 * plus sin(t) times a minor-axis vector. They differ in point count and in how the sweep is
 * normalized. addInfo reports the stored values, with the angles in degrees, and finishRead
 * registers the entity with the document before delegating to the superclass.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Transform4;
import unnamed.Contour;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.GeometryUtils;
import unnamed.ReadContext;
import unnamed.Vector22;
import unnamed.Vector3Op;
import unnamed.Vector3d;

public class DxfELLIPSE extends DxfEntity
{
  private Vector3d center = new Vector3d();
  /**
   * Relative to center, as the point formula adds it to center. Its length is the semi-major axis.
   */
  private Vector22 axis = new Vector22();
  /**
   * Stays 0 if group 40 is never read, which makes the minor axis vector zero and the shape a line
   * segment.
   */
  private double aspectRatio;
  /**
   * Only endAngle is initialized, to 2π. startAngle defaults to 0, so a missing group 42 yields a
   * full ellipse.
   */
  private double startAngle, endAngle = Math.PI*2;

  @Override
  protected final boolean acceptEntity(DxfVersion version)
  {
    return false;
  }

  @Override
  public final boolean processDouble(short code, double value, ReadContext context)
  {
    switch (code)
    {
      case 10:
      case 20:
      case 30:
        // Integer division turns 10/20/30 (and 11/21/31 below) into coordinate index 1, 2 or 3.
        setVectorCoord(this.center, code/10, value);
        return true;
      case 11:
      case 21:
      case 31:
        setPointCoord(this.axis, code/10, value);
        return true;
      case 40:
        this.aspectRatio = value;
        return true;
      case 41:
        this.startAngle = value;
        return true;
      case 42:
        this.endAngle = value;
        return true;

      default:
        // All other codes, such as the extrusion and thickness, are handled by the superclass.
        return super.processDouble(code, value, context);
    }
  }

  @Override
  public final void accept(EntityVisitor v, DxfDocument document, Object data)
  {
    v.visitEllipse(this, document, data);
  }

  public final String getSubclassMarker()
  {
    return "AcDbEllipse";
  }

  @Override
  public final String getDxfName()
  {
    return "ELLIPSE";
  }

  @Override
  public final void draw(Sink sink, Transform4 transform, DxfDocument document)
  {
    // crossVec is perpendicular to normal and axis, i.e. the vector 'along' the
    // smaller axis, scaled to the length of the smaller axis
    Vector22 crossVec = new Vector22(this.extrusion.cross((Vector3Op)this.axis));
    // With axis (2,0,0) and extrusion (0,0,1), the cross product is (0,2,0). That normalizes to
    // (0,1,0) and, with ratio 0.5, scales to (0,1,0), a semi-minor axis of length 1.
    crossVec.normalize();
    crossVec.scale(this.axis.length() * this.aspectRatio);

    final int NUMSEGS = 32;
    // There are always 32 segments, which is 33 points including both ends. The ellipse always
    // runs counterclockwise from start to end, like in tessellate().
    double sweep = GeometryUtils.normalizeAngle(this.endAngle) - GeometryUtils.normalizeAngle(this.startAngle);
    // A negative or zero normalized difference means the arc wraps past 0, so a full turn is
    // added. Identical raw angles keep a sweep of 0.
    if ((sweep <= 0) && (this.endAngle != this.startAngle))
    {
      sweep += Math.PI * 2;
    }
    double delta = sweep / NUMSEGS;

    Vector22 offset;
    if (this.thickness != 0)
    {
      offset = new Vector22(this.extrusion.scaled(this.thickness));
    }
    else
    {
      offset = null;
    }

    // Starting from the raw start angle is equivalent to starting from the normalized one, since
    // sin and cos are periodic.
    double angle = this.startAngle;

    // One point object is reused. Each iteration rewrites all three coordinates, so overwriting it
    // for the thickness point does no harm.
    Vector3d pnt = new Vector3d();
    for (int i = 0; i<=NUMSEGS; i++, angle += delta)
    {
      // p = center + cosA*axis + sinA*crossVec
      double sinA = Math.sin(angle);
      double cosA = Math.cos(angle);
      pnt.x = this.center.x + cosA * this.axis.x + sinA * crossVec.x;
      pnt.y = this.center.y + cosA * this.axis.y + sinA * crossVec.y;
      pnt.z = this.center.z + cosA * this.axis.z + sinA * crossVec.z;
      sink.addPoint(transform.transformed(pnt));
      if (offset != null)
      {
        pnt.setFromVector(offset);
        // When thickness is nonzero, every curve point is followed by a second point derived from
        // the extrusion offset.
        sink.addPoint(transform.transformed(pnt));
      }
    }
  }

  @Override
  public final void addInfo(DxfDocument document, Collection groups)
  {
    super.addInfo(document, groups);
    groups.add(DxfGroup.createPoint3("infELLIPSEcenter", this.center, 10));
    groups.add(DxfGroup.createPoint3("infELLIPSEaxis", this.axis, 11));
    groups.add(DxfGroup.createDouble("infELLIPSEaspectRatio", this.aspectRatio, 40));
    // Angles are stored in radians and converted only for display.
    groups.add(DxfGroup.createDouble("infELLIPSEstartAngle", Math.toDegrees(this.startAngle), 41));
    groups.add(DxfGroup.createDouble("infELLIPSEendAngle", Math.toDegrees(this.endAngle), 42));
  }

  @Override
  public final EntityType getEntityType()
  {
    return EntityVisitor.ELLIPSE_TYPE;
  }

  public final Contour tessellate(int numSegs)
  {
    Contour result = new Contour();

    // crossVec is perpendicular to normal and axis, i.e. the vector 'along' the
    // smaller axis, scaled to the length of the smaller axis
    Vector3d c = this.center;
    Vector22 a = this.axis;
    Vector22 crossVec = new Vector22(this.extrusion.cross((Vector3Op)a));
    crossVec.normalize();
    crossVec.scale(this.axis.length() * this.aspectRatio);

    double sa = GeometryUtils.normalizeAngle(this.startAngle);
    double ea = GeometryUtils.normalizeAngle(this.endAngle);
    // Raises the end angle until it is not before the start, so the arc always runs
    // counterclockwise from start to end.
    while (ea<sa)
    {
      ea += Math.PI * 2;
    }
    // Equal angles or a span of a full turn or more are treated as the complete ellipse from 0 to
    // 2π.
    if ((sa == ea) || (ea-sa >= Math.PI*2))
    {
      // Full circle/ellipse.
      sa = 0;
      ea = Math.PI * 2;
    }
    boolean fullCircle = (sa == 0) && (ea == Math.PI * 2);

    // The segment count is proportional to the span. For example, numSegs 32 and a span of π/2
    // give N = 8 and delta = π/16.
    int N = (int)Math.ceil(numSegs * (ea-sa) / 2 / Math.PI);
    double delta = (ea-sa) / N;
    if (delta == 0)
    {
      N = numSegs;
      delta = Math.PI*2 / N;
    }
    double angle = sa;

    // An arc yields N+1 points including both ends. A full ellipse yields N points, because
    // closeLoop supplies the closing edge instead of a duplicate point.
    for (int i = N-(fullCircle ? 1 : 0); i>=0; i--, angle += delta)
    {
      // p = center + cosA*axis + sinA*crossVec
      double sinA = Math.sin(angle);
      double cosA = Math.cos(angle);
      result.addCoords(c.x + cosA * a.x + sinA * crossVec.x,
	      c.y + cosA * a.y + sinA * crossVec.y,
              c.z + cosA * a.z + sinA * crossVec.z);
    }
    if (fullCircle)
    {
      result.closeLoop();
    }

    return result;

  }

  @Override
  public final boolean finishRead(ReadContext context)
  {
    // Registration with the document happens only when the context does not accept R2000. The
    // superclass finishes reading in every case.
    if (!context.accepts(DxfVersion.R2000))
    {
      context.document.register(this);
    }
    return super.finishRead(context);
  }

}
