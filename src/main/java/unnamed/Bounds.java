package unnamed;

/**
 * A changeable two-dimensional vector: an offset, direction or spacing in the plane.
 */
public final class Bounds extends Vector2 implements Cloneable {

  /**
   * Creates the zero vector.
   */
  public Bounds() {
    super();
  }

  public Bounds(double x, double y) {
    super(x, y);
  }

  public Bounds(Position2 p) {
    super(p);
  }

  public final double length() {
    return Math.sqrt(x * x + y * y);
  }

  public final double dot(Position2 v) {
    return x * v.getX() + y * v.getY();
  }

  /**
   * Scales this vector to length 1. The zero vector is left as it is.
   */
  public final void normalize() {
    final double l = length();
    if (l != 0.0) {
      x /= l;
      y /= l;
    }
  }

  @Override
  public Bounds clone() {
    return new Bounds(x, y);
  }
}
