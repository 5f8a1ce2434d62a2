package unnamed;

import de.torrino.util.debug.Debug;

import javax.swing.JCheckBox;

/**
 * Sets the check box of a debug options panel that belongs to a changed capture flag; run on the
 * event dispatch thread.
 */
final class CaptureFlagUpdater implements Runnable
{
	private final DebugOptionsPanel panel;
	private final int flag;
	private final boolean value;

	CaptureFlagUpdater(DebugOptionsPanel panel, int flag, boolean value)
	{
		this.panel = panel;
		this.flag = flag;
		this.value = value;
	}

	public void run()
	{
		JCheckBox box;
		switch (flag) {
			case Debug.WARNING:
				box = panel.warningBox;
				break;
			case Debug.ERROR:
				box = panel.errorBox;
				break;
			case Debug.FATAL:
				box = panel.fatalBox;
				break;
			case Debug.LOGGING:
				box = panel.loggingBox;
				break;
			case Debug.ASSERTION:
				box = panel.assertionBox;
				break;
			case Debug.STDOUT:
				box = panel.stdoutBox;
				break;
			case Debug.STDERR:
				box = panel.stderrBox;
				break;
			default:
				// Flags without a box on this panel are ignored.
				return;
		}
		box.setSelected(value);
	}
}
