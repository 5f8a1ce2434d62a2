package unnamed;

/**
 * How closely curves are approximated by straight segments: a fixed distance, or a fraction
 * of the curve size.
 */
public final class ArcTolerance {

  /** The tolerance: a distance if {@link #fixed}, otherwise a fraction of the curve size. */
  public final double value;

  /** Whether {@link #value} is an absolute distance. */
  public final boolean fixed;

  public ArcTolerance(double value, boolean fixed) {
    this.value = value;
    this.fixed = fixed;
  }

  /**
   * Returns the allowed distance for a curve of the given size.
   */
  public final double toleranceFor(double size) {
    return fixed ? value : value * size;
  }
}
