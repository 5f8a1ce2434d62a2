/*
 * Holds an unchangeable two-dimensional vector: add and scale return new instances and leave this
 * one as it is. Equality, hashing and text form are delegated to the Vector2 helpers.
 */
package unnamed;

/**
 * An unchangeable two-dimensional vector.
 */
public final class Vector2Value implements Vector2Op {

  private final double x;
  private final double y;

  /**
   * Creates the zero vector.
   */
  public Vector2Value() {
    this(0.0, 0.0);
  }

  public Vector2Value(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public Vector2Value(Position2 p) {
    this(p.getX(), p.getY());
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

  public final double length() {
    // (3, 4) has length 5.
    return Math.sqrt(x * x + y * y);
  }

  public final Vector2Op add(Vector2Op v) {
    return new Vector2Value(x + v.getX(), y + v.getY());
  }

  public final Vector2Op scale(double factor) {
    return new Vector2Value(x * factor, y * factor);
  }

  @Override
  public boolean equals(Object obj) {
    // Only another Vector2Value can be equal, so a different Vector2Op with the same coordinates
    // is not.
    return this == obj || obj instanceof Vector2Value && Vector2.sameCoordinates(this, (Vector2Value) obj);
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
