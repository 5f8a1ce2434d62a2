package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StdoutCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	StdoutCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global stdout capture flag.
		Debug.setStdoutCaptured(e.getStateChange() == ItemEvent.SELECTED);
	}
}
