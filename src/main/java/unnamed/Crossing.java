package unnamed;

/**
 * Where a scan line meets a boundary: at one parameter, or along a span of parameters.
 */
public interface Crossing {

  /**
   * Returns the smallest parameter of this crossing.
   */
  double start();

  /**
   * Returns the largest parameter of this crossing.
   */
  double end();

  /**
   * Tells whether the scan line runs along the boundary here.
   */
  boolean isSpan();
}
