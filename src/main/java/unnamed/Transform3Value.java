package unnamed;

/**
 * An unchangeable position in three-dimensional space.
 */
public final class Transform3Value implements Transform3 {

  private final double x;
  private final double y;
  private final double z;

  /**
   * Creates the origin.
   */
  public Transform3Value() {
    this(0.0, 0.0, 0.0);
  }

  public Transform3Value(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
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

  /**
   * Returns the displacement from the given position to this one.
   */
  public final Vector3Op multiply(Transform3 from) {
    return new Vector3Value(x - from.getX(), y - from.getY(), z - from.getZ());
  }

  /**
   * Returns this position moved by the given displacement.
   */
  public final Transform3 multiply(Vector3Op displacement) {
    return new Transform3Value(x + displacement.getX(), y + displacement.getY(), z + displacement.getZ());
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj || obj instanceof Transform3Value && Vector3.sameCoordinates(this, (Transform3Value) obj);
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
