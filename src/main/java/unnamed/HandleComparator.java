/*
 * Compares two Long values as unsigned 64-bit numbers, so every negative value ranks above every
 * non-negative one; e.g. -1 ranks above Long.MAX_VALUE.
 */
package unnamed;

import java.util.Comparator;

final class HandleComparator
	implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		long a = ((Long)o1).longValue();
		long b = ((Long)o2).longValue();
		if (a == b)
		{
			return 0;
		}

		if (a < 0L)
		{
			if ((b >= 0L) || (a >= b))
			{
				return 1;
			}
			return -1;
		}

		if ((b > a) || (b < 0L))
		{
			return -1;
		}

		return 1;
	}
}
