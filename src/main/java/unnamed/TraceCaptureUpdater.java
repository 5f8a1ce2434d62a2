package unnamed;

/**
 * Sets the trace check box of a debug options panel to a changed flag value; run on the event
 * dispatch thread.
 */
final class TraceCaptureUpdater implements Runnable
{
	private final DebugOptionsPanel panel;
	private final boolean value;

	TraceCaptureUpdater(DebugOptionsPanel panel, boolean value)
	{
		this.panel = panel;
		this.value = value;
	}

	public void run()
	{
		panel.traceBox.setSelected(value);
	}
}
