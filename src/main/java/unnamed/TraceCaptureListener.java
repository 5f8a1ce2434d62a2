/*
 * Sets Debug's global trace flag from the check box: selected turns it on, deselected turns it
 * off; the panel argument is ignored.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TraceCaptureListener implements ItemListener
{
	TraceCaptureListener(DebugOptionsPanel panel)
	{
	}

	public void itemStateChanged(ItemEvent e)
	{
		Debug.setTraceEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
