package unnamed;

/**
 * An axis-aligned box in three-dimensional space. An extent that holds no point is not valid.
 */
public interface Extent {

  /**
   * The extent that holds no point. It cannot be changed.
   */
  Extent EMPTY = new Extent() {
    public boolean isValid() {
      return false;
    }

    public Vector3d getMin() {
      return new Vector3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    public Vector3d getMax() {
      return new Vector3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    public Vector3d getLeft() {
      return getMax();
    }

    public Vector3d getRight() {
      return getMin();
    }

    public Vector3d getCenter() {
      return new Vector3d(Double.NaN, Double.NaN, Double.NaN);
    }

    public Vector22 getSize() {
      return new Vector22();
    }

    @Override
    public String toString() {
      return "[empty]";
    }
  };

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
