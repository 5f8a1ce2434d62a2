/*
 * A crossing at a single parameter: start and end both return it, it is never a span, and equality
 * and hashing rest on that parameter alone.
 */
package unnamed;

/**
 * A scan line crossing at a single parameter. Equal parameters make equal crossings.
 */
final class CrossingPoint implements Crossing {
  private final double param;

  CrossingPoint(double param) {
    this.param = param;
  }

  public final double start() {
    return param;
  }

  public final double end() {
    return param;
  }

  public final boolean isSpan() {
    return false;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj instanceof CrossingPoint && ((CrossingPoint) obj).param == param;
  }

  @Override
  public final int hashCode() {
    // Zero becomes zero bits, so 0.0 and -0.0, which == treats as equal, also hash alike.
    final long bits = param != 0.0 ? Double.doubleToLongBits(param) : 0L;
    return (int) (bits ^ bits >>> 32);
  }

  @Override
  public final String toString() {
    return Double.toString(param);
  }
}
