package unnamed;

/**
 * A rotation of three-dimensional space, kept as a unit quaternion (w, x, y, z).
 */
public final class Rotation {

  private final double w;
  private final double x;
  private final double y;
  private final double z;

  /**
   * Creates the rotation that turns nothing.
   */
  public Rotation() {
    this(1.0, 0.0, 0.0, 0.0);
  }

  public Rotation(Rotation r) {
    this(r.w, r.x, r.y, r.z);
  }

  private Rotation(double w, double x, double y, double z) {
    final double n = Math.sqrt(w * w + x * x + y * y + z * z);
    if (n == 0.0) {
      this.w = 1.0;
      this.x = this.y = this.z = 0.0;
    } else {
      this.w = w / n;
      this.x = x / n;
      this.y = y / n;
      this.z = z / n;
    }
  }

  /**
   * Creates the shortest rotation that turns the direction {@code from} onto {@code to}.
   */
  public Rotation(Vector22 from, Vector22 to) {
    this(rotationBetween(from, to));
  }

  private static Rotation rotationBetween(Vector22 from, Vector22 to) {
    final Vector22 a = from.copy().normalize();
    final Vector22 b = to.copy().normalize();
    final double dot = a.dot(b);
    if (dot < -1.0 + 1e-12) {
      // Opposite directions: half a turn about any axis normal to a.
      Vector22 axis = a.cross(new Vector22(1.0, 0.0, 0.0));
      if (axis.length() < 1e-6) {
        axis = a.cross(new Vector22(0.0, 1.0, 0.0));
      }
      axis.normalize();
      return new Rotation(0.0, axis.x, axis.y, axis.z);
    }
    final Vector22 c = a.cross(b);
    return new Rotation(1.0 + dot, c.x, c.y, c.z);
  }

  /**
   * Returns the rotation by {@code angle} (radians, counter-clockwise) about the axis (x, y, z).
   */
  public static Rotation fromAxisAngle(double ax, double ay, double az, double angle) {
    final double l = Math.sqrt(ax * ax + ay * ay + az * az);
    if (l == 0.0) {
      return new Rotation();
    }
    final double s = Math.sin(0.5 * angle) / l;
    return new Rotation(Math.cos(0.5 * angle), ax * s, ay * s, az * s);
  }

  /**
   * Returns the rotation about <var>X</var> by {@code rx}, then about <var>Y</var> by {@code ry},
   * then about <var>Z</var> by {@code rz} (radians).
   */
  public static Rotation fromEuler(double rx, double ry, double rz) {
    return fromAxisAngle(0.0, 0.0, 1.0, rz)
        .multiply(fromAxisAngle(0.0, 1.0, 0.0, ry))
        .multiply(fromAxisAngle(1.0, 0.0, 0.0, rx));
  }

  /**
   * Returns the product {@code this * r}: the result applies {@code r} first.
   */
  public Rotation multiply(Rotation r) {
    return new Rotation(
        w * r.w - x * r.x - y * r.y - z * r.z,
        w * r.x + x * r.w + y * r.z - z * r.y,
        w * r.y - x * r.z + y * r.w + z * r.x,
        w * r.z + x * r.y - y * r.x + z * r.w);
  }

  /**
   * Returns this rotation as a 4x4 matrix.
   */
  public Transform4 toMatrix() {
    return new Matrix4(
        1 - 2 * (y * y + z * z), 2 * (x * y - w * z), 2 * (x * z + w * y),
        2 * (x * y + w * z), 1 - 2 * (x * x + z * z), 2 * (y * z - w * x),
        2 * (x * z - w * y), 2 * (y * z + w * x), 1 - 2 * (x * x + y * y));
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Rotation)) return false;
    final Rotation r = (Rotation) obj;
    return w == r.w && x == r.x && y == r.y && z == r.z;
  }

  @Override
  public int hashCode() {
    int result = 0;
    for (double v : new double[] { w, x, y, z }) {
      final long bits = v != 0.0 ? Double.doubleToLongBits(v) : 0L;
      result = result * 29 + (int) (bits ^ bits >>> 32);
    }
    return result;
  }

  @Override
  public String toString() {
    return "[" + w + "; " + x + ", " + y + ", " + z + "]";
  }
}
