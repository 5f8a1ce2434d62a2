package unnamed;

/**
 * Thrown when a stacked fraction description cannot be parsed.
 */
public final class FormatException extends Exception {

	/**
	 * Package-private, so only classes in this package can throw it.
	 */
	FormatException(final String message) {
		super(message);
	}
}
