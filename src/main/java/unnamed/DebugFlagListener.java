package unnamed;

/**
 * Listener for changes of the capture flags of the Debug class.
 */
public interface DebugFlagListener
{
	/**
	 * Called when a capture flag was changed.
	 *
	 * @param flag changed flag
	 * @param value new value of the flag
	 */
	void setCaptureFlag(int flag, boolean value);

	/**
	 * Called when the trace capture flag was changed.
	 *
	 * @param captureTrace {@code true} when trace messages are captured,
	 *		{@code false} if they are ignored.
	 */
	void setTraceCapture(boolean captureTrace);

	/**
	 * Called when the standard message capture flag was changed.
	 *
	 * @param capture {@code true} when standard messages are captured,
	 * 	 {@code false} if they are ignored.
	 */
	void setStandardCapture(boolean capture);
}
