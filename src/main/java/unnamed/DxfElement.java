package unnamed;

/**
 * A file object read group by group. The reader hands the groups to the
 * {@link GroupHandler} methods, which pass them on to the process methods of the element.
 */
public interface DxfElement extends GroupHandler
{
	boolean processDouble(short groupID, double value, ReadContext context);

	boolean processShort(short groupID, short value, ReadContext context);

	boolean processInt(short groupID, int value, ReadContext context);

	boolean processLong(short groupID, long value, ReadContext context);

	boolean processString(short groupID, String value, ReadContext context);

	boolean processBytes(short groupID, byte[] bytes, ReadContext context);

	/**
	 * Called after the last group of the element has been read.
	 */
	boolean validate(ReadContext context);

	default boolean handleDouble(final short groupCode, final double value, final ReadContext context)
	{
		return processDouble(groupCode, value, context);
	}

	default boolean handleShort(final short groupCode, final short value, final ReadContext context)
	{
		return processShort(groupCode, value, context);
	}

	default boolean handleInt(final short groupCode, final int value, final ReadContext context)
	{
		return processInt(groupCode, value, context);
	}

	default boolean handleLong(final short groupCode, final long value, final ReadContext context)
	{
		return processLong(groupCode, value, context);
	}

	default boolean handleString(final short groupCode, final String value, final ReadContext context)
	{
		return processString(groupCode, value, context);
	}

	default boolean handleBytes(final short groupCode, final byte[] value, final ReadContext context)
	{
		return processBytes(groupCode, value, context);
	}

	default boolean handleEnd(final ReadContext context)
	{
		return validate(context);
	}
}
