package unnamed;

/**
 * Interface for handling groups.
 */
public interface GroupHandler
{
	/**
	 * A double value has been read.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 * @param context   reading context
	 */
	boolean handleDouble(short groupCode, double value, ReadContext context);

	/**
	 * A short value has been read.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 * @param context   reading context
	 */
	boolean handleShort(short groupCode, short value, ReadContext context);

	/**
	 * An int value has been read.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 * @param context   reading context
	 */
	boolean handleInt(short groupCode, int value, ReadContext context);

	/**
	 * A long value has been read.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 * @param context   reading context
	 */
	boolean handleLong(short groupCode, long value, ReadContext context);

	/**
	 * A string value has been read.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 * @param context   reading context
	 */
	boolean handleString(short groupCode, String value, ReadContext context);

	/**
	 * A binary value has been read.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 * @param context   reading context
	 */
	boolean handleBytes(short groupCode, byte[] value, ReadContext context);

	/**
	 * Called at the entity's end.
	 *
	 * @param context reading context
	 */
	boolean handleEnd(ReadContext context);
}
