/*
 * Builds a vertical panel of check boxes, one for each Debug capture setting. Each box starts from
 * Debug's current value and gets its own item listener that holds this panel. The panel then
 * registers itself with Debug as a flag listener. Later flag changes come back through
 * setCaptureFlag, setTraceCapture or setStandardCapture and are queued to the event dispatch
 * thread as updater runnables.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class DebugOptionsPanel extends JPanel implements DebugFlagListener
{
	/**
	 * Package-visible fields, one per capture setting, each assigned once in the constructor in
	 * the order the boxes are added to the panel.
	 */
	final JCheckBox traceBox;
	final JCheckBox standardBox;
	final JCheckBox warningBox;
	final JCheckBox errorBox;
	final JCheckBox fatalBox;
	final JCheckBox loggingBox;
	final JCheckBox assertionBox;
	final JCheckBox stdoutBox;
	final JCheckBox stderrBox;

	public DebugOptionsPanel()
	{
		// Y_AXIS stacks the boxes top to bottom in the order they are added below.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The initial state is passed to the constructor before the listener is added, so setting
		// it does not trigger the listener or write back to Debug.
		traceBox = new JCheckBox("Capture trace messages", Debug.isTraceEnabled());
		traceBox.addItemListener(new TraceCaptureListener(this));
		traceBox.setToolTipText("Toggles the global setting for trace debug messages.");
		this.add(traceBox);

		standardBox = new JCheckBox("Capture standard messages", Debug.isStandardEnabled());
		standardBox.addItemListener(new StandardCaptureListener(this));
		standardBox.setToolTipText("Toggles the global setting for standard debug messages.");
		this.add(standardBox);

		warningBox = new JCheckBox("Capture warnings", Debug.isWarningEnabled());
		warningBox.addItemListener(new WarningCaptureListener(this));
		warningBox.setToolTipText("Toggles the global setting for warning debug messages.");
		this.add(warningBox);

		errorBox = new JCheckBox("Capture error messages", Debug.isErrorEnabled());
		errorBox.addItemListener(new ErrorCaptureListener(this));
		errorBox.setToolTipText("Toggles the global setting for error debug messages.");
		this.add(errorBox);

		fatalBox = new JCheckBox("Capture fatal error messages", Debug.isFatalEnabled());
		fatalBox.addItemListener(new FatalCaptureListener(this));
		fatalBox.setToolTipText("Toggles the global setting for fatal error debug messages.");
		this.add(fatalBox);

		loggingBox = new JCheckBox("Capture logging messages", Debug.isLoggingEnabled());
		loggingBox.addItemListener(new LoggingCaptureListener(this));
		loggingBox.setToolTipText("Toggles the global setting for logging messages.");
		this.add(loggingBox);

		assertionBox = new JCheckBox("Capture failed assertions", Debug.isAssertionEnabled());
		assertionBox.addItemListener(new AssertionCaptureListener(this));
		assertionBox.setToolTipText("Toggles the global setting for failed assertion messages.");
		this.add(assertionBox);

		// These two boxes read Debug's stream-capture queries, not message-level enables; per
		// their tool tips, captured stdout and stderr text shows up as standard and error
		// messages.
		stdoutBox = new JCheckBox("Capture stdout", Debug.isStdoutCaptured());
		stdoutBox.addItemListener(new StdoutCaptureListener(this));
		stdoutBox.setToolTipText("If set, messages to stdout are shown as standard messages");
		this.add(stdoutBox);

		stderrBox = new JCheckBox("Capture stderr", Debug.isStderrCaptured());
		stderrBox.addItemListener(new StderrCaptureListener(this));
		stderrBox.setToolTipText("If set, messages to stderr are shown as error messages");
		this.add(stderrBox);

		// Registered only after all nine boxes exist; from here on, Debug's flag changes reach the
		// three callbacks below.
		Debug.addFlagListener(this);
	}

	/**
	 * Forwards a changed capture flag to the event dispatch thread.
	 * @param flag changed flag
	 * @param value new value of the flag
	 */
	public final void setCaptureFlag(int flag, boolean value)
	{
		// Always queued with invokeLater, even when already on the event thread, so the update
		// runs after the current event; the updater gets this panel, the flag and its new value.
		SwingUtilities.invokeLater(new CaptureFlagUpdater(this, flag, value));
	}

	/**
	 * Forwards a changed trace capture flag to the event dispatch thread.
	 *
	 * @param captureTrace new value of the trace capture flag
	 */
	@Override
	public void setTraceCapture(final boolean captureTrace)
	{
		// Queued the same way as setCaptureFlag; the updater gets this panel and the new trace
		// setting.
		SwingUtilities.invokeLater(new TraceCaptureUpdater(this, captureTrace));
	}

	/**
	 * Forwards a changed standard message capture flag to the event dispatch thread.
	 *
	 * @param capture new value of the standard message capture flag
	 */
	@Override
	public void setStandardCapture(final boolean capture)
	{
		// Queued like the other callbacks; the updater gets this panel and the new
		// standard-message setting.
		SwingUtilities.invokeLater(new StandardCaptureUpdater(this, capture));
	}
}
