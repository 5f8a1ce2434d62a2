package unnamed;

/**
 * Sets the standard message check box of a debug options panel to a changed flag value; run on the event
 * dispatch thread.
 */
final class StandardCaptureUpdater implements Runnable
{
	private final DebugOptionsPanel panel;
	private final boolean value;

	StandardCaptureUpdater(DebugOptionsPanel panel, boolean value)
	{
		this.panel = panel;
		this.value = value;
	}

	public void run()
	{
		panel.standardBox.setSelected(value);
	}
}
