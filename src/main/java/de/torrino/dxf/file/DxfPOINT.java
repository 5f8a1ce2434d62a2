/*
 * Holds a point entity read from codes 10, 20, 30 and 50. Drawing sends the transformed position
 * to the sink, plus a second point offset along the extrusion when the thickness is nonzero. The
 * static createShape method builds a marker shape for a point display style. The low three bits
 * pick a dot, plus, cross or tick, bits 0x20 and 0x40 add a circle and a square, and the result is
 * scaled by size.
 */
package de.torrino.dxf.file;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import unnamed.Transform4;
import unnamed.ClipUtil;
import unnamed.Sink;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.PathBuilder;
import unnamed.ReadContext;
import unnamed.Vector3d;

public class DxfPOINT extends DxfEntity {

  public DxfPOINT() {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver) {
    return false;
  }

  @Override
  public final boolean processDouble(final short code, final double d, final ReadContext context) {
    switch (code)
    {
      // Dividing code by 10 maps codes 10, 20 and 30 to coordinate indices 1, 2 and 3 for
      // setVectorCoord.
      case 10: case 20: case 30: setVectorCoord(position, code / 10, d); return true;
      // Converts degrees to radians; for example, 90 becomes π/2.
      case 50: rotation = (d / 180) * Math.PI; return true;
    }
    return super.processDouble(code, d, context);
  }




  @Override
  public final void accept(EntityVisitor2 visitor, DxfDocument document, Object data) {
    visitor.visit(this, document, data);
  }



  public final Vector3d getPosition() {
    return position;
  }

  public final double getRotation() {
    return rotation;
  }

  public final String getSubclassMarker() {
    return "AcDbPoint";
  }

  @Override
  public final void draw(Sink sink, Transform4 transform, DxfDocument document) {
    sink.add(transform.transformPoint(position));
    // With a thickness, the point at position plus extrusion times thickness is also emitted, so
    // both ends of the extruded point reach the sink.
    if (thickness != 0) {
      sink.add(transform.transform(position.toWl(extrusion.scaled(thickness))));
    }
  }

  @Override
  public final void addInfo(DxfDocument document, Collection groups) {
    super.addInfo(document, groups);

    groups.add(DxfGroup.createPoint3("infPOINTpos",      position, 10));
    groups.add(DxfGroup.createDouble("infPOINTrotation", rotation,     50));
  }

  @Override
  public final EntityType getEntityType() {
    return EntityVisitor2.POINT;
  }

  @Override
  public final String getTypeName() {
    return "POINT";
  }

  public static Shape createShape(final int style, final double size) {
    // Only style 1 exactly returns null here. Style 0x21, for example, passes this test; its low
    // bits 1 match no case, so only the circle is drawn.
    if (style == A31_NONE)
      return null; // nothing to draw
    // A size of zero gives a degenerate line at the origin, whatever the style.
    if (size == 0)
      return ORIGIN_SHAPE;

    final PathBuilder path = ClipUtil.createPathBuilder(PathIterator.WIND_EVEN_ODD);
    final AffineTransform at = AffineTransform.getScaleInstance(size, size);

    // Tracks whether anything was appended; the low-bit values 1, 5, 6 and 7 append no center mark
    // themselves.
    boolean empty = false;
    switch (style & MASK_TEST_GRP) {
      default: empty = true; break;
      case A31_DOT:     path.append(ORIGIN_SHAPE, false); break;
      case A31_PLUS:    path.append(at.createTransformedShape(PLUS_SHAPE), false); break;
      case A31_CROSS:   path.append(at.createTransformedShape(X_SHAPE), false); break;
      case A31_TICK:    path.append(at.createTransformedShape(TICK_SHAPE), false); break;
    }
    if ((style & A31_CIRCLE) != 0) { path.append(at.createTransformedShape(CIRCLE_SHAPE), false); empty = false; }
    if ((style & A31_SQUARE) != 0) { path.append(at.createTransformedShape(SQUARE_SHAPE), false); empty = false; }
    // For example, style 5 without the circle or square bits returns null instead of an empty
    // path.
    if (empty)
      return null;
    path.finish();
    return path;
  }

  //<editor-fold defaultstate="collapsed" desc="private">
  private Vector3d position = new Vector3d();
  private double rotation;
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="private">
  private static final Shape ORIGIN_SHAPE = new Line2D.Double(0, 0, 0, 0);
  private static final Shape PLUS_SHAPE;
  static {
    final GeneralPath p = new GeneralPath();
    p.moveTo(0, -1);
    p.lineTo(0, 1);
    p.moveTo(-1, 0);
    p.lineTo(1, 0);
    PLUS_SHAPE = p;
  }
  private static final Shape X_SHAPE;
  static {
    final GeneralPath p = new GeneralPath();
    p.moveTo(-1, -1);
    p.lineTo(1, 1);
    p.moveTo(-1, 1);
    p.lineTo( 1,-1);
    X_SHAPE = p;
  }
  private static final Shape TICK_SHAPE = new Line2D.Double(0, 0, 0, 0.5);
  private static final Shape CIRCLE_SHAPE = new Ellipse2D.Double(-0.5, -0.5, 1, 1);
  private static final Shape SQUARE_SHAPE = new Rectangle2D.Double(-0.5, -0.5, 1, 1);
  /**
   * Only the low three bits select the center mark; the circle and square bits are tested
   * separately.
   */
  private static final int MASK_TEST_GRP = 0x0007;

  private static final int A31_DOT = 0;
  private static final int A31_NONE = 1;
  private static final int A31_PLUS = 2;
  private static final int A31_CROSS = 3;
  private static final int A31_TICK = 4;
  private static final int A31_CIRCLE = 0x20;
  private static final int A31_SQUARE = 0x40;
  //</editor-fold>
}
