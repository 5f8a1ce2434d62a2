package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * An affine transformation of the plane, made by the scaling and rotation factories or copied
 * from another one (a copy is safe to keep, for example as a cache key).
 */
public final class TransformWrapper extends AffineMatrix3 {

  public TransformWrapper(AffineMatrix3 m) {
    super(m);
  }

  /**
   * Takes the plane part of the object coordinate system given by an extrusion direction
   * (the arbitrary axis algorithm of the DXF format): the <var>x</var> and <var>y</var> of the
   * object's x and y axes in world coordinates. The default direction (0, 0, 1) and the zero
   * vector give the identity.
   */
  public TransformWrapper(Position3 extrusion) {
    super(DxfEntity.extrusionTransform(extrusion));
  }

  private TransformWrapper(double m00, double m01, double m02, double m10, double m11, double m12) {
    super(m00, m01, m02, m10, m11, m12);
  }

  public static TransformWrapper scaling(double sx, double sy) {
    return new TransformWrapper(sx, 0.0, 0.0, 0.0, sy, 0.0);
  }

  /**
   * Same as {@link #scaling(double, double)}.
   */
  public static TransformWrapper scale(double sx, double sy) {
    return scaling(sx, sy);
  }

  /**
   * Returns the rotation by the given angle (radians, counter-clockwise).
   */
  public static TransformWrapper rotation(double angle) {
    final double c = Math.cos(angle);
    final double s = Math.sin(angle);
    return new TransformWrapper(c, -s, 0.0, s, c, 0.0);
  }
}
