package unnamed;

/**
 * The bounds of a surface parameter: a range, and the period for a parameter that runs around
 * (0 if it does not).
 */
public final class RangeBounds {

  private final double min;
  private final double max;
  private final double period;

  public RangeBounds(Range range) {
    this(range, 0.0);
  }

  public RangeBounds(Range range, double period) {
    this.min = Math.min(range.getStart(), range.getEnd());
    this.max = Math.max(range.getStart(), range.getEnd());
    this.period = period;
  }

  public final double getMin() {
    return min;
  }

  public final double getMax() {
    return max;
  }

  public final double getPeriod() {
    return period;
  }

  /**
   * Tells whether both ends are finite.
   */
  public final boolean isBounded() {
    return Double.isFinite(min) && Double.isFinite(max);
  }

  @Override
  public String toString() {
    return "[" + min + ", " + max + (period > 0.0 ? " / " + period : "") + "]";
  }
}
