package unnamed;

/**
 * The interface for all types of logger objects
 * that are intended to collect a relatively huge amount
 * of very fine grained information messages
 * (tracing).
 *
 * @see MessageLogger
 * @see ValueOptionSet
 */
public interface Tracer
{
	/**
	 * Writes a trace message.
	 *
	 * @param category the category of the message
	 * (e.g. module name, class name, "expensive operations", etc.)
	 * @param message the message itself
	 */
	void trace(String category, String message);
}
