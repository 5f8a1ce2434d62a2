package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WarningCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	WarningCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global warning flag.
		Debug.setWarningEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
