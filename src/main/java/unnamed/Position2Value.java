/*
 * An unchangeable pair of plane coordinates whose equality, hash code and text come from static
 * helpers of Vector2.
 */
package unnamed;

/**
 * An unchangeable position in the plane.
 */
public final class Position2Value implements Position2Constants {

  private final double x;
  private final double y;

  /**
   * Creates the origin.
   */
  public Position2Value() {
    this(0.0, 0.0);
  }

  public Position2Value(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public final double getX() {
    return x;
  }

  public final double getY() {
    return y;
  }

  public final Object unwrap() {
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    // Only another Position2Value can be equal; a Point2D2 at the same coordinates is never equal
    // to it, since that class does not extend this one.
    return this == obj || obj instanceof Position2Value && Vector2.sameCoordinates(this, (Position2Value) obj);
  }

  @Override
  public int hashCode() {
    return Vector2.hashOf(x, y);
  }

  @Override
  public String toString() {
    return Vector2.textOf(this);
  }
}
