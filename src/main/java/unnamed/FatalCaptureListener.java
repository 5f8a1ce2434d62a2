package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FatalCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	FatalCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global fatal error message flag.
		Debug.setFatalEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
