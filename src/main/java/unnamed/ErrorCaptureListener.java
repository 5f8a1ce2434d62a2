package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ErrorCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	ErrorCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global error message flag.
		Debug.setErrorEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
