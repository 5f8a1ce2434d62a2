package unnamed;

/**
 * A changeable point in the plane.
 */
public final class Point2D2 extends Vector2 implements Position2Constants, Cloneable {

  /**
   * Creates the origin.
   */
  public Point2D2() {
    super();
  }

  public Point2D2(double x, double y) {
    super(x, y);
  }

  public Point2D2(Position2 p) {
    super(p);
  }

  public Point2D2(java.awt.geom.Point2D p) {
    super(p.getX(), p.getY());
  }

  public final Object unwrap() {
    return this;
  }

  public final void set(double x, double y) {
    setXY(x, y);
  }

  public final void setLocation(double x, double y) {
    setXY(x, y);
  }

  public final void add(double dx, double dy) {
    translate(dx, dy);
  }

  /**
   * Moves this point by the given offset.
   */
  public final void advance(Position2 offset) {
    translate(offset.getX(), offset.getY());
  }

  /**
   * Returns the offset from the given point to this one.
   */
  public final Bounds subtract(Position2 p) {
    return new Bounds(x - p.getX(), y - p.getY());
  }

  /**
   * Same as {@link #subtract(Position2)}.
   */
  public final Bounds difference(Position2 p) {
    return subtract(p);
  }

  /**
   * Returns this point moved by the given offset.
   */
  public final Position2Constants toPosition(Position2 offset) {
    return new Position2Value(x + offset.getX(), y + offset.getY());
  }

  @Override
  public Point2D2 clone() {
    return new Point2D2(x, y);
  }
}
