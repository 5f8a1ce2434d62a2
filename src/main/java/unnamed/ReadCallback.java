package unnamed;

/**
 * Callback without arguments.
 */
public interface ReadCallback {

	/**
	 * Called on notification.
	 */
	void execute();
}
