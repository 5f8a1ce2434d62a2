/*
 * Mutable 2D point with start, end and reserved scalars, exposed as a ViewCamera: position puts z
 * at 0, height returns start, depth returns end, width returns reserved.
 */
package unnamed;

public final class ExtendedPoint implements ViewCamera {

  public double x;
  public double y;
  public double start;
  public double end;
  public double reserved;

  /**
   * Sets start and end to the value, leaving x, y and reserved at 0.
   */
  public ExtendedPoint(double value) {
    this.end = value;
    this.start = value;
  }

  /**
   * Chains to the longer constructors, so start, end and reserved all become 0.
   */
  public ExtendedPoint(double x, double y) {
    this(x, y, 0.0);
  }

  private ExtendedPoint(double x, double y, double z) {
    this(x, y, 0.0, 0.0);
  }

  private ExtendedPoint(double x, double y, double start, double end) {
    this(x, y, start, end, 0.0);
  }

  private ExtendedPoint(double x, double y, double start, double end, double reserved) {
    this.x = x;
    this.y = y;
    this.start = start;
    this.end = end;
    this.reserved = 0.0;
  }

  public ExtendedPoint(ExtendedPoint other) {
    this.x = other.x;
    this.y = other.y;
    this.start = other.start;
    this.end = other.end;
    this.reserved = other.reserved;
  }

  public final Vector3d getPosition() {
    return new Vector3d(this.x, this.y, 0.0);
  }

  public final double getHeight() {
    return this.start;
  }

  public final double getDepth() {
    return this.end;
  }

  public final double getWidth() {
    return this.reserved;
  }
}
