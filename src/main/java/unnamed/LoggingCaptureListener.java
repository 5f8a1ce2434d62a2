package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LoggingCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	LoggingCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global logging message flag.
		Debug.setLoggingEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
