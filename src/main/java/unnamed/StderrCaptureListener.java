package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StderrCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	StderrCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global stderr capture flag.
		Debug.setStderrCaptured(e.getStateChange() == ItemEvent.SELECTED);
	}
}
