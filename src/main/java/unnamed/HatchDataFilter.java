package unnamed;

/**
* Accepts and ignores a fixed set of HATCH group codes.
*/
public final class HatchDataFilter
implements
GroupHandler
{
	/////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	/////////////////////////////////////////////////

	/**
	* Creates a new instance of this handler
	*/
	public HatchDataFilter(final boolean forLine)
	{
	}

	/////////////////////////////////////////////////
	//
	// GroupHandler INTERFACE
	//
	/////////////////////////////////////////////////

	public final boolean handleDouble(final short value, final double x, final ReadContext context)
	{
		// Doubles 460–463, ints 451–453 and strings 470 are consumed and discarded. All other
		// codes return false so another handler can take them.
		switch (value)
		{
			case 460:
			case 461:
			case 462:
			case 463:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Shorts, longs and bytes are never consumed.
	 */
	public final boolean handleShort(final short value, final short x, final ReadContext context)
	{
		return false;
	}

	public final boolean handleInt(final short value, final int x, final ReadContext context)
	{
		switch (value)
		{
			case 451:
			case 452:
			case 453:
				return true;
			default:
				return false;
		}
	}

	public final boolean handleLong(final short value, final long x, final ReadContext context)
	{
		return false;
	}

	public final boolean handleString(final short value, final String x, final ReadContext context)
	{
		switch (value)
		{
			case 470:
				return true;
			default:
				return false;
		}
	}

	public final boolean handleBytes(final short value, final byte[] x, final ReadContext context)
	{
		return false;
	}

	public final boolean handleEnd(final ReadContext context)
	{
		// Nothing is stored, so ending always succeeds.
		return true;
	}
}
