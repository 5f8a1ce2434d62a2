package unnamed;

/**
 * Listener called in the event dispatch thread when a {@link BackgroundWorker} has finished,
 * successfully or not ({@link BackgroundWorker#checkFailure()} tells).
 */
public interface Printable2
{
	/**
	 * Called when the worker has finished.
	 *
	 * @param worker the finished worker
	 */
	void onComplete(BackgroundWorker worker);
}
