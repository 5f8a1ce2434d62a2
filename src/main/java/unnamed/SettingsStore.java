package unnamed;

/**
 * The interface for logger objects that count the messages they report.
 *
 * @see ValueOptionSet
 */
public interface SettingsStore
{
	/**
	 * Reports a message.
	 *
	 * @param category the category of the message
	 * @param message the message itself
	 * @return the number of messages written
	 */
	int reportCount(String category, String message);
}
