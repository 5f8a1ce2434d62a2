/*
 * An immutable 3D vector: the three coordinates are fixed at construction, and scale, cross and
 * nonzero normalize return new instances. Length goes through Vector22.lengthOf, while equality,
 * hashing and text go through Vector3 helpers.
 */
package unnamed;

/**
 * An unchangeable three-dimensional vector.
 */
public final class Vector3Value implements Vector3Op {

  private final double x;
  private final double y;
  private final double z;

  /**
   * Creates the zero vector.
   */
  public Vector3Value() {
    this(0.0, 0.0, 0.0);
  }

  public Vector3Value(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vector3Value(Position3 p) {
    this(p.getX(), p.getY(), p.getZ());
  }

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

  public final double length() {
    return Vector22.lengthOf(this);
  }

  public final double lengthSquared() {
    return x * x + y * y + z * z;
  }

  /**
   * Returns the vector of length 1 in the same direction; the zero vector is returned as it is.
   */
  public final Vector3Op normalize() {
    final double l = length();
    // Comparing with exactly 0.0 keeps the zero vector from being divided into NaN coordinates.
    return l != 0.0 ? new Vector3Value(x / l, y / l, z / l) : this;
  }

  public final Vector3Op cross(Vector3Op v) {
    final double vx = v.getX(), vy = v.getY(), vz = v.getZ();
    // For (1,0,0) crossed with (0,1,0) this gives (0*0-0*1, 0*0-1*0, 1*1-0*0) = (0,0,1).
    return new Vector3Value(y * vz - z * vy, z * vx - x * vz, x * vy - y * vx);
  }

  public final Vector3Op scale(double factor) {
    return new Vector3Value(x * factor, y * factor, z * factor);
  }

  @Override
  public boolean equals(Object obj) {
    // Only another Vector3Value can be equal; another Vector3Op with the same coordinates is not.
    return this == obj || obj instanceof Vector3Value && Vector3.sameCoordinates(this, (Vector3Value) obj);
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
