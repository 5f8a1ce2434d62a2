package unnamed;

/**
 * An "abstract" interface for objects that display error messages from other components.
 * These messages could be written to a text pane, a console, a text file, ...
 *
 * @see WarningSink
 * @see InfoSink
 */
public interface ErrorSink2
{
	/**
	 * Displays an error message.
	 *
	 * @param cls the context where the error occurred
	 * @param errorClass the error type (id)
	 */
	public abstract void error(String cls, String errorClass);
}
