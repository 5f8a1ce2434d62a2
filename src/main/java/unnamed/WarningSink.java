package unnamed;

/**
 * An "abstract" interface for objects that display warnings from other components.
 * These warnings could be written to a text pane, a console, a text file, ...
 *
 * @see InfoSink
 * @see ErrorSink2
 */
public interface WarningSink
{
	/**
	 * Displays a warning message.
	 *
	 * @param cls the context where the warning occurred
	 * @param errorClass the warning type (id)
	 */
	void warn(String cls, String errorClass);
}
