package unnamed;

/**
 * A transformation of three-dimensional space given by a 4x4 matrix
 * (column vectors: a point p is mapped to M * p).
 * Methods named {@code transform}, {@code apply} and {@code transformInPlace}
 * change the given vector; {@code transformed} and {@code transformPoint}
 * return a new one and leave the argument alone.
 */
public interface Transform4 {

  /**
   * The transformation that leaves every point where it is.
   */
  Transform4 IDENTITY = new Matrix4();

  /**
   * Returns the matrix element in the given row and column (0..3).
   */
  double get(int row, int column);

  /**
   * Maps the point in place and returns it.
   */
  Vector3d transform(Vector3d point);

  /**
   * Maps the point in place and returns it.
   */
  Vector3d apply(Vector3d point);

  /**
   * Maps the point in place.
   */
  void transformInPlace(Vector3d point);

  /**
   * Returns the mapped point as a new vector.
   */
  Vector3d transformed(Vector3d point);

  /**
   * Returns the mapped point as a new vector.
   */
  Vector3d transformPoint(Vector3d point);

  /**
   * Returns the mapped point as a new vector.
   */
  Vector22 transformPoint(Vector22 point);

  /**
   * Returns the mapped point of the plane z == 0 as a new vector.
   */
  Vector3d mapPoint(Position2 point);

  /**
   * Maps the direction in place (translation is ignored) and returns it.
   */
  Vector22 apply(Vector22 direction);

  /**
   * Maps the direction in place (translation is ignored) and returns it.
   */
  Vector22 transformVector(Vector22 direction);

  /**
   * Maps the direction in place (translation is ignored) and returns it.
   */
  Vector22 transform(Vector22 direction);

  /**
   * Returns the mapped direction (translation is ignored).
   */
  Vector3Op transformDirection(Vector3Op direction);

  /**
   * Returns the mapped position.
   */
  Transform3 transform(Transform3 position);

  /**
   * Returns the mapped position.
   */
  Transform3 multiply(Transform3 position);

  /**
   * Returns the mapped position of a point in the plane z == 0.
   */
  Transform3 multiply(Position2 position);

  /**
   * Returns the mapped homogeneous point as a new point.
   */
  HomogeneousPoint3 transformHomogeneous(HomogeneousPoint3 point);

  /**
   * Returns the mapped homogeneous point as a new point.
   */
  HomogeneousPoint3 transformPoint(HomogeneousPoint3 point);

  /**
   * Maps the first {@code count} points to screen coordinates: rounded <var>x</var> and
   * <var>y</var> after the perspective division, and the homogeneous weight as depth.
   */
  void project(Vector3d[] points, int[] xs, int[] ys, double[] zs, int count);

  /**
   * Returns the product {@code this * t}: the result applies {@code t} first, then this.
   */
  Transform4 multiply(Transform4 t);

  /**
   * Same as {@link #multiply(Transform4)}.
   */
  Transform4 concat(Transform4 t);

  /**
   * Returns the inverse transformation, or {@code null} if there is none.
   */
  Transform4 inverse();

  /**
   * Returns an independent copy.
   */
  Transform4 copy();

  /**
   * Returns the matrix of this transformation as a new matrix.
   */
  Transform4 getMatrix();

  /**
   * Returns the matrix of this transformation as a new matrix.
   */
  Transform4 toMatrix();

  boolean isIdentity();

  /**
   * Tells whether the last row is not (0, 0, 0, 1), so the mapping needs a perspective division.
   */
  boolean isProjective();
}
