package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Implementation of the timer that displays new memory statistics on an interval. */
final class RefreshTimerListener implements ActionListener
{
	private MemoryPanel panel;
	/**
	 * Create the timer callback object.
	 *
	 * @param memoryPanel the panel whose labels are updated
	 */
	RefreshTimerListener(MemoryPanel memoryPanel)
	{
	    panel = memoryPanel;
	}

	public void actionPerformed(ActionEvent ae)
	{
		Runtime rt = Runtime.getRuntime();
		long lFree = rt.freeMemory();
		long lTotal = rt.totalMemory();
		// Same derivation as the Collect button: total minus free, in bytes.
		long lUsed = lTotal - lFree;
		panel.usedLabel.setText(MemoryPanel.formatWithCommas(lUsed));
		panel.freeLabel.setText(MemoryPanel.formatWithCommas(lFree));
		panel.totalLabel.setText(MemoryPanel.formatWithCommas(lTotal));
		// The peak only grows between clicks of the Collect button, which resets it to zero.
		if (panel.maxUsed < lUsed)
		{
			panel.maxUsed = lUsed;
			panel.maxUsedLabel.setText(MemoryPanel.formatWithCommas(panel.maxUsed));
		} // endif
	} // actionPerformed
}
