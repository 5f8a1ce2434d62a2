package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AssertionCaptureListener implements ItemListener
{
	/**
	 * The panel argument is ignored.
	 */
	AssertionCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Selecting and deselecting map directly to the global failed assertion flag.
		Debug.setAssertionEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
