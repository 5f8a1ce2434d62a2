package unnamed;

/**
 * An "abstract" interface for objects that display informational messages from other components.
 * These messages could be written to a text pane, a console, a text file, ...
 *
 * @see WarningSink
 * @see ErrorSink2
 */
public interface InfoSink
{
	/**
	 * Displays an informational message.
	 *
	 * @param cls the context where the message occurred
	 * @param errorClass the error type (id)
	 */
	public abstract void info(String cls, String errorClass);
}
