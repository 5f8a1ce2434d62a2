package unnamed;

/**
 * {@code Position2} extension whose initialization
 * creates a {@link Position2Value} instance.
 */
public interface Position2Constants extends Unwrappable, Position2 {

  /**
   * This is an interface constant, so initialize() runs once when this interface is initialized.
   */
  boolean initialized = initialize();

  static boolean initialize() {
    new Position2Value();
    return true;
  }

}
