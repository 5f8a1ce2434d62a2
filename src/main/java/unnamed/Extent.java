package unnamed;

/**
 * An axis-aligned box in three-dimensional space. An extent that holds no point is not valid.
 */
public interface Extent {

  /**
   * The extent that holds no point.
   */
  Extent EMPTY = new BoundingBox();

  /**
   * Tells whether this extent holds at least one point.
   */
  boolean isValid();

  /**
   * Tells whether this extent holds no point.
   */
  default boolean isEmpty() {
    return !isValid();
  }

  /**
   * Returns the corner with the smallest coordinates.
   */
  Vector3d getMin();

  /**
   * Returns the corner with the largest coordinates.
   */
  Vector3d getMax();

  /**
   * Returns the corner with the largest coordinates (same as {@link #getMax()}).
   */
  Vector3d getLeft();

  /**
   * Returns the corner with the smallest coordinates (same as {@link #getMin()}).
   */
  Vector3d getRight();

  /**
   * Returns the middle of the box.
   */
  Vector3d getCenter();

  /**
   * Returns the edge lengths, {@code max - min}.
   */
  Vector22 getSize();
}
