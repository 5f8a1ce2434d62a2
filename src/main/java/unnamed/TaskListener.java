package unnamed;

/**
 * Receives the messages and progress of a task, and when it starts, finishes or fails.
 */
public interface TaskListener extends MessageSink
{
	/** Called when the task starts. */
	void onStart();

	/** Called when the task has finished. */
	void onFinish();

	/**
	 * Called when the task failed.
	 * @param t the cause
	 */
	void onError(Throwable t);
}
