package unnamed;

public abstract class Vector2 implements Position2 {
  /**
   * The <var>X</var> coordinate.
   */
  public double x;
  /**
   * The <var>Y</var> coordinate.
   */
  public double y;

  // Constructors

  protected Vector2() {
  }

  protected Vector2(double x, double y) {
    this.x = x;
    this.y = y;
  }

  protected Vector2(Vector2 v) {
    this.x = v.x;
    this.y = v.y;
  }

  protected Vector2(Position2 p2) {
    this.x = p2.getX();
    this.y = p2.getY();
  }

  // Methods

  public final double getX() {
    return x;
  }

  public final double getY() {
    return y;
  }

  /**
   * Sets this point from a {@code Vector3},
   * ignoring its <var>Z</var> part.
   */
  public final void setFrom3(Vector3 v3) {
    // Z is dropped, so a later Vector3 built from this vector gets z == 0 through setFrom2.
    this.x = v3.x;
    this.y = v3.y;
  }

  public final void set(Vector2 vector) {
    this.x = vector.x;
    this.y = vector.y;
  }

  public final void setXY(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public final void translate(double dx, double dy) {
    this.x += dx;
    this.y += dy;
  }

  public final void add(Position2 p2) {
    translate(p2.getX(), p2.getY());
  }

  // Overrides java.lang.Object

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    // Any two Vector2 subclasses can be equal, because the concrete class is not compared.
    if (!(obj instanceof Vector2)) {
      return false;
    }
    Vector2 v2 = (Vector2) obj;
    // The comparison uses ==, so a vector with a NaN coordinate equals only itself.
    if (this.x != v2.x) return false;
    if (this.y != v2.y) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return hashOf(x, y);
  }

  /**
   * Tells whether two positions have the same coordinates, compared as {@link #equals} does.
   */
  static boolean sameCoordinates(Position2 a, Position2 b) {
    return a.getX() == b.getX() && a.getY() == b.getY();
  }

  /**
   * Returns the hash code of the coordinates, as {@link #hashCode()} does.
   */
  static int hashOf(double x, double y) {
    // Zero maps to 0 bits, so 0.0 and -0.0, which equals() treats as equal, also hash alike.
    long bits = x != 0.0d ? Double.doubleToLongBits(x) : 0L;
    int result = (int) (bits ^ bits >>> 32);
    bits = y != 0.0d ? Double.doubleToLongBits(y) : 0L;
    result = result * 29 + (int) (bits ^ bits >>> 32);
    return result;
  }

  /**
   * Returns the coordinates of the position in parentheses, like "(1.5,-2.0)".
   */
  static String textOf(Position2 p) {
    return "(" + p.getX() + "," + p.getY() + ")";
  }

  @Override
  public String toString() {
    // For x = 1.5 and y = -2 this yields "1.5,-2.0".
    return x + "," + y;
  }

}
