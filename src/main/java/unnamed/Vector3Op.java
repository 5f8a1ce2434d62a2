package unnamed;

public interface Vector3Op extends Unwrappable, Position3 {

  /**
   * Interface fields initialize in textual order, so IDENTITY comes first, then Z_AXIS, then
   * NEG_Z_AXIS.
   */
  Vector3Op IDENTITY = new Vector3Value();

  /**
   * A singleton instance for the coordinate system z axis.
   */
  Vector3Op Z_AXIS = createZAxis();

  /**
   * A singleton instance for the inverse coordinate system z axis.
   */
  Vector3Op NEG_Z_AXIS = createNegZAxis();

  /**
   * This runs while Z_AXIS is initialized, so the x and y instances are created before the z axis.
   */
  static Vector3Op createZAxis() {
    // The x and y axis instances are created but not kept.
    new Vector3Value(1.0, 0.0, 0.0);
    new Vector3Value(0.0, 1.0, 0.0);
    return new Vector3Value(0.0, 0.0, 1.0);
  }

  static Vector3Op createNegZAxis() {
    // The negative x and y axis instances are created but not kept.
    new Vector3Value(-1.0, 0.0, 0.0);
    new Vector3Value(0.0, -1.0, 0.0);
    return new Vector3Value(0.0, 0.0, -1.0);
  }

  /**
   * Returns the length of this vector.
   */
  double length();

  double lengthSquared();

  Vector3Op normalize();

  Vector3Op cross(Vector3Op v3);

  Vector3Op scale(double scale);

}	// Vector3Op
