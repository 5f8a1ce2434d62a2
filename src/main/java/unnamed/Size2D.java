/*
 * Holds a changeable width and height pair, also used for scale factors, with equality on both
 * values and a hash from Vector2.hashOf.
 */
package unnamed;

/**
 * A changeable two-dimensional size or pair of scale factors.
 */
public final class Size2D implements Cloneable {

  public double width;
  public double height;

  public Size2D() {
  }

  public Size2D(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public Size2D(Size2D s) {
    this(s.width, s.height);
  }

  /**
   * Copies x into width and y into height.
   */
  public Size2D(Position2 p) {
    this(p.getX(), p.getY());
  }

  public final double getWidth() {
    return width;
  }

  public final double getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Size2D)) return false;
    final Size2D s = (Size2D) obj;
    // Uses ==, so 0.0 equals -0.0, and a size holding NaN equals only itself through the identity
    // check.
    return width == s.width && height == s.height;
  }

  @Override
  public int hashCode() {
    return Vector2.hashOf(width, height);
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
