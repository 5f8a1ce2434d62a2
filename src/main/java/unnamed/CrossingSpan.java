/*
 * A crossing along a stretch of the scan line: the constructor orders its two parameters so start
 * never exceeds end, isSpan is always true, and equality compares both bounds.
 */
package unnamed;

/**
 * A run of the scan line along a boundary, between two parameters given in any order.
 */
final class CrossingSpan implements Crossing {
  private final double start;
  private final double end;

  CrossingSpan(double a, double b) {
    // Ordering here makes new CrossingSpan(3, 1) equal to new CrossingSpan(1, 3), both holding
    // 1..3.
    this.start = Math.min(a, b);
    this.end = Math.max(a, b);
  }

  public final double start() {
    return start;
  }

  public final double end() {
    return end;
  }

  public final boolean isSpan() {
    return true;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof CrossingSpan)) return false;
    final CrossingSpan s = (CrossingSpan) obj;
    return s.start == start && s.end == end;
  }

  @Override
  public final int hashCode() {
    long bits = start != 0.0 ? Double.doubleToLongBits(start) : 0L;
    int result = (int) (bits ^ bits >>> 32);
    // As in equals, either signed zero hashes as zero bits; the end is folded in after multiplying
    // the start's hash by 29.
    bits = end != 0.0 ? Double.doubleToLongBits(end) : 0L;
    return result * 29 + (int) (bits ^ bits >>> 32);
  }

  @Override
  public final String toString() {
    return start + ".." + end;
  }
}
