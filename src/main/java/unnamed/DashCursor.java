package unnamed;

/**
 * Hands out the dash lengths of a line type along a path: positive lengths are drawn, negative
 * ones skipped, zero places a single point.
 */
public interface DashCursor {

  /**
   * The largest number of dashes a path may get; longer patterns are drawn continuous.
   */
  int MAX_LENGTH = 10000;

  boolean hasMore();

  double nextLength();
}
