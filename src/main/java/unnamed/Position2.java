package unnamed;

import java.io.Serializable;

/**
 * A position in two-dimensional space.
 */
public interface Position2 extends Serializable {

  /**
   * Returns the <var>X</var> coordinate.
   */
  double getX();

  /**
   * Returns the <var>Y</var> coordinate.
   */
  double getY();

}
