package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StandardCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	StandardCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global standard message flag.
		Debug.setStandardEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
