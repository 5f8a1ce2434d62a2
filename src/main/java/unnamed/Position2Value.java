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
    if (this == obj) return true;
    if (!(obj instanceof Position2Value)) return false;
    final Position2Value p = (Position2Value) obj;
    return x == p.x && y == p.y;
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
