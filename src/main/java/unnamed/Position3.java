package unnamed;

/**
 * A position in three-dimensional space.
 */
public interface Position3 extends Position2 {

  /**
   * Returns the <var>Z</var> coordinate.
   */
  double getZ();

}
