package unnamed;

/**
 * A changeable affine transformation of the plane.
 */
public final class AffineMatrix extends AffineMatrix3 {

  /**
   * Creates the identity transformation.
   */
  public AffineMatrix() {
    super();
  }

  public AffineMatrix(double m00, double m01, double m02, double m10, double m11, double m12) {
    super(m00, m01, m02, m10, m11, m12);
  }

  public AffineMatrix(AffineMatrix3 m) {
    super(m);
  }

  public AffineMatrix(Transform4 t) {
    super(t);
  }

  public static AffineMatrix translation(double dx, double dy) {
    return new AffineMatrix(1.0, 0.0, dx, 0.0, 1.0, dy);
  }

  /**
   * Returns the translation by the given position.
   */
  public static AffineMatrix fromPosition(Position2 p) {
    return translation(p.getX(), p.getY());
  }

  /**
   * Same as {@link #fromPosition(Position2)}.
   */
  public static AffineMatrix fromPosition2(Position2 p) {
    return fromPosition(p);
  }
}
