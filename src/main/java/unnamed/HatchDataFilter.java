/*
 * Accepts a fixed set of HATCH group codes and drops their values: doubles with codes 460 to 463,
 * ints 451 to 453 and string 470. Any other code, and every short, long or binary value, returns
 * false and stays unhandled. The constructor flag is not kept, and handleEnd always reports
 * success.
 */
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

	public final boolean handleDouble(final short groupCode, final double value, final ReadContext context)
	{
		switch (groupCode)
		{
			case 460:
			case 461:
			case 462:
			case 463:
				// True only marks the group as consumed; the value itself is not stored.
				return true;
			default:
				return false;
		}
	}

	public final boolean handleShort(final short groupCode, final short value, final ReadContext context)
	{
		return false;
	}

	public final boolean handleInt(final short groupCode, final int value, final ReadContext context)
	{
		switch (groupCode)
		{
			case 451:
			case 452:
			case 453:
				return true;
			default:
				return false;
		}
	}

	public final boolean handleLong(final short groupCode, final long value, final ReadContext context)
	{
		return false;
	}

	public final boolean handleString(final short groupCode, final String value, final ReadContext context)
	{
		switch (groupCode)
		{
			case 470:
				return true;
			default:
				return false;
		}
	}

	public final boolean handleBytes(final short groupCode, final byte[] value, final ReadContext context)
	{
		return false;
	}

	public final boolean handleEnd(final ReadContext context)
	{
		return true;
	}
}
