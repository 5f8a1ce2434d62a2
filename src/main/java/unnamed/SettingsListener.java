package unnamed;

/**
 * The interface for logger objects that take debug messages.
 *
 * @see ValueOptionSet
 */
public interface SettingsListener
{
	/**
	 * Writes a debug message.
	 *
	 * @param category the category of the message
	 * (e.g. module name, class name, etc.)
	 * @param message the message itself
	 */
	void debug(String category, String message);
}
