package unnamed;

/**
 * Receiver of status messages and (as {@link ValueSink}) the progress of a longer operation:
 * reset() makes the progress unknown, accept() takes a value between 0.0 and 1.0.
 * Keys are looked up as resources, formats fill %0, %1, ... with the arguments.
 */
public interface MessageSink extends ValueSink
{
	/**
	 * Shows a message.
	 * @param text message
	 * @return the message shown
	 */
	String write(String text);

	/**
	 * Shows the message stored under a resource key.
	 * @param key resource key
	 * @return the message shown
	 */
	String writeKey(String key);

	/**
	 * Shows the resource stored under a key, formatted with arguments.
	 * @param key  resource key
	 * @param args arguments
	 * @return the message shown
	 */
	String writeFormat(String key, Object... args);

	/**
	 * Shows a message as warning.
	 * @param text message
	 * @return the message shown
	 */
	String writePlain(String text);

	/**
	 * Shows the message stored under a resource key as warning.
	 * @param key resource key
	 * @return the message shown
	 */
	String writeKeyWarning(String key);

	/**
	 * Shows the resource stored under a key, formatted with arguments, as warning.
	 * @param key  resource key
	 * @param args arguments
	 * @return the message shown
	 */
	String writeKeyFormat(String key, Object... args);
}
