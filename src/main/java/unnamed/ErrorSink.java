package unnamed;

/**
 * Receiver of errors, e.g. to show them to the user.
 */
public interface ErrorSink
{
	/**
	 * Handles an error.
	 * @param t the error
	 */
	void handleError(Throwable t);
}
