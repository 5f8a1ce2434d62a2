package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Implementation of the garbage collector button. */
final class CollectGarbageListener implements ActionListener
{
	private MemoryPanel panel;
	/**
	 * Create the garbage collector button listener.
	 *
	 * @param memoryPanel the panel whose labels are updated
	 */
	CollectGarbageListener(MemoryPanel memoryPanel)
	{
	    panel = memoryPanel;
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Only a request to the JVM; the figures below may not reflect a finished collection.
		System.gc();
		// The peak is cleared before sampling, so the value read next becomes the new starting
		// maximum.
		panel.maxUsed = 0L;

		Runtime rt = Runtime.getRuntime();
		long lFree = rt.freeMemory();
		long lTotal = rt.totalMemory();
		// Used is derived from the currently reserved heap, e.g. total 64,000,000 and free
		// 20,000,000 give 44,000,000.
		long lUsed = lTotal - lFree;
		panel.usedLabel.setText(MemoryPanel.formatWithCommas(lUsed));
		panel.freeLabel.setText(MemoryPanel.formatWithCommas(lFree));
		panel.totalLabel.setText(MemoryPanel.formatWithCommas(lTotal));
		if (panel.maxUsed < lUsed)
		{
			panel.maxUsed = lUsed;
			panel.maxUsedLabel.setText(MemoryPanel.formatWithCommas(panel.maxUsed));
		} // endif
	} // actionPerformed
}
