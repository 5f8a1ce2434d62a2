package unnamed;

/**
 * A changeable three-dimensional direction or offset.
 * {@code normalize}, {@code scale} and {@code scaleBy} change this vector;
 * {@code scaled}, {@code cross}, {@code subtract(Vector22)} and {@code copyPlus} return new ones.
 */
public final class Vector22 implements Vector3Op, Cloneable {

  public double x;
  public double y;
  public double z;

  public Vector22() {
  }

  public Vector22(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vector22(Position3 p) {
    this(p.getX(), p.getY(), p.getZ());
  }

  /**
   * Creates a vector in the plane z == 0.
   */
  public Vector22(Position2 p) {
    this(p.getX(), p.getY(), 0.0);
  }

  public static Vector22 copyOf(Vector22 v) {
    return v != null ? new Vector22(v) : null;
  }

  public static double lengthOf(Position3 v) {
    return Math.sqrt(v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ());
  }

  // Position3

  public final double getX() {
    return x;
  }

  public final double getY() {
    return y;
  }

  public final double getZ() {
    return z;
  }

  public final Object unwrap() {
    return this;
  }

  // Measures

  public final double length() {
    return lengthOf(this);
  }

  public final double lengthSquared() {
    return x * x + y * y + z * z;
  }

  public final double dot(Position3 v) {
    return x * v.getX() + y * v.getY() + z * v.getZ();
  }

  /**
   * Tells whether this vector has finite coordinates and is not the zero vector.
   */
  public final boolean isValid() {
    return isFinite() && (x != 0.0 || y != 0.0 || z != 0.0);
  }

  public final boolean isFinite() {
    return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
  }

  // Changing this vector

  public final void setFrom3(Position3 p) {
    this.x = p.getX();
    this.y = p.getY();
    this.z = p.getZ();
  }

  public final void subtract(double dx, double dy, double dz) {
    this.x -= dx;
    this.y -= dy;
    this.z -= dz;
  }

  /**
   * Scales this vector to length 1 and returns it. The zero vector is left as it is.
   */
  public final Vector22 normalize() {
    final double l = length();
    if (l != 0.0) {
      x /= l;
      y /= l;
      z /= l;
    }
    return this;
  }

  /**
   * Multiplies this vector by the factor and returns it.
   */
  public final Vector22 scale(double factor) {
    x *= factor;
    y *= factor;
    z *= factor;
    return this;
  }

  public final void scaleBy(double factor) {
    scale(factor);
  }

  // New vectors

  public final Vector22 copy() {
    return new Vector22(this);
  }

  public final Vector22 scaled(double factor) {
    return new Vector22(x * factor, y * factor, z * factor);
  }

  /**
   * Returns the cross product {@code this x v}.
   */
  public final Vector22 cross(Vector3Op v) {
    final double vx = v.getX(), vy = v.getY(), vz = v.getZ();
    return new Vector22(y * vz - z * vy, z * vx - x * vz, x * vy - y * vx);
  }

  /**
   * Returns {@code this - v}.
   */
  public final Vector22 subtract(Vector22 v) {
    return new Vector22(x - v.x, y - v.y, z - v.z);
  }

  /**
   * Returns {@code this + v}.
   */
  public final Vector22 copyPlus(Vector22 v) {
    return new Vector22(x + v.x, y + v.y, z + v.z);
  }

  /**
   * Returns a vector in the same direction with the given length.
   */
  public final Vector22 scaledTo(double length) {
    final double l = length();
    return l != 0.0 ? scaled(length / l) : new Vector22(this);
  }

  /**
   * Returns the largest coordinate.
   */
  public final double getMax() {
    return Math.max(x, Math.max(y, z));
  }

  // Object

  @Override
  public boolean equals(Object obj) {
    return this == obj || obj instanceof Vector22 && Vector3.sameCoordinates(this, (Vector22) obj);
  }

  @Override
  public int hashCode() {
    return Vector3.hashOf(x, y, z);
  }

  @Override
  public String toString() {
    return Vector3.textOf(this);
  }
}
