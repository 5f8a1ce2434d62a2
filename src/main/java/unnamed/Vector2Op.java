package unnamed;

public interface Vector2Op extends Unwrappable, Position2 {

  Vector2Op IDENTITY = new Vector2Value();

  /**
   * 2D operation singleton aligned with the X axis.
   */
  Vector2Op X_AXIS = new Vector2Value(1.0, 0.0);

  /**
   * 2D operation singleton aligned with the Y axis.
   */
  Vector2Op Y_AXIS = new Vector2Value(0.0, 1.0);

  boolean initialized = initialize();

  /**
   * This runs during interface initialization after X_AXIS and Y_AXIS, because interface fields
   * initialize in textual order.
   */
  static boolean initialize() {
    // Creates the negated axis instances after the constants above.
    new Vector2Value(-1.0, 0.0);
    new Vector2Value(0.0, -1.0);
    return true;
  }

  double length();

  Vector2Op add(Vector2Op v2);

  Vector2Op scale(double scale);
}	// Vector2Op
