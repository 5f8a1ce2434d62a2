package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * This panel displays the current status of java virtual machines memory
 * allocation options like amount of free and used memory.
 * NOTE THAT ALL SIZE VALUES ARE GIVEN IN BYTES.
 */
public final class MemoryPanel extends JPanel
{
	JLabel usedLabel;
	JLabel freeLabel;
	JLabel totalLabel;
	JLabel maxUsedLabel;
	long maxUsed;

	/**
	 * Creates a panel that displays the current status of java virtual machines memory
	 * allocation options like amount of free and used memory.
	 * NOTE THAT ALL SIZE VALUES ARE GIVEN IN BYTES.
	 */
	public MemoryPanel()
	{
		this(2000);
	}

	/**
	 * Creates a panel that displays the current status of java virtual machines memory
	 * allocation options like amount of free and used memory.
	 * NOTE THAT ALL SIZE VALUES ARE GIVEN IN BYTES.
	 * The display is refreshed every 2000 milliseconds.
	 *
	 * @param nTimerInterval not used
	 */
	private MemoryPanel(int nTimerInterval)
	{
		super(new BorderLayout());

		{
			// Zero rows lets the grid grow as pairs are added; two columns hold a caption and its
			// value in add order.
			JPanel innerPanel = new JPanel(new GridLayout(0, 2, 1, 1));
			innerPanel.add(new JLabel("used:  ", SwingConstants.RIGHT));
			usedLabel = new JLabel();
			innerPanel.add(usedLabel);
			innerPanel.add(new JLabel("free:  ", SwingConstants.RIGHT));
			freeLabel = new JLabel();
			innerPanel.add(freeLabel);
			innerPanel.add(new JLabel("TOTAL:  ", SwingConstants.RIGHT));
			totalLabel = new JLabel();
			innerPanel.add(totalLabel);
			innerPanel.add(new JLabel("max. used:  ", SwingConstants.RIGHT));
			maxUsedLabel = new JLabel();
			innerPanel.add(maxUsedLabel);
			add(BorderLayout.NORTH, innerPanel);
		}

		{
			JButton collectButton = new JButton("Collect!");
			collectButton.addActionListener(new CollectGarbageListener(this));
			collectButton.setToolTipText("Invokes the garbage collector and resets max.used");
			add(BorderLayout.SOUTH, collectButton);
		}

		// A Swing timer runs its listener on the event dispatch thread, so the labels are updated
		// there. Its first tick comes after 2000 ms, so the values stay empty until then.
		new Timer(2000, new RefreshTimerListener(this)).start();
	}


	/**
	 * Converts a <code>long</code> into a {@link String} and separates each
	 * group of three digits with a comma.
	 *
	 * @param l the number to convert into a string
	 *
	 * @return a String object representing this long
	 */
	static String formatWithCommas(long l)
	{
		// Recurses once per group of three digits, e.g. 1234567 gives "1" + ",234" + ",567".
		// Negative numbers never pass this test, so -1234567 is printed without commas.
		if (l >= 1000L)
		{
			String sPrefix = formatWithCommas(l / 1000L);
			// The remainder is padded back to three digits: 1005 leaves 5, which becomes ",005".
			l %= 1000L;
			if (100 <= l)
				return sPrefix + ',' + l;
			else if (10 <= l)
				return sPrefix + ",0" + l;
			else
				return sPrefix + ",00" + l;
		}
		else
			return Long.toString(l);
	}

}
