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
    if (this == obj) return true;
    if (!(obj instanceof Vector2Value)) return false;
    final Vector2Value v = (Vector2Value) obj;
    return x == v.x && y == v.y;
  }

  @Override
  public int hashCode() {
    long bits = x != 0.0d ? Double.doubleToLongBits(x) : 0L;
    int result = (int) (bits ^ bits >>> 32);
    bits = y != 0.0d ? Double.doubleToLongBits(y) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    return result;
  }

  @Override
  public String toString() {
    return "(" + x + "," + y + ")";
  }
}
