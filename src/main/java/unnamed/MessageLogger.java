package unnamed;

/**
 * Logs messages of a category at several levels.
 */
public interface MessageLogger
{
	void info(String category, String message);

	void warn(String category, String message);

	void error(String category, String message);

	void debug(String category, String message);

	void trace(String category, String message);
}
