/*
 * Passes writes on to a delegate GroupWriter and adds helpers that omit values equal to a test
 * value, write a point as three doubles, write handles as strings and convert angles to degrees.
 * advance keeps a running offset.
 */
package unnamed;

/**
 * A GroupWriter that tracks an offset.
 */
public final class OffsetGroupWriter implements GroupWriter
{
	/**
	 * The delegate.
	 */
	private final GroupWriter delegate;
	/**
	 * A ValueSink for progress updates.
	 */
	private final ValueSink callback;
	/**
	 * The accumulated offset.
	 */
	private int offset = 0;

	/**
	 * Constructor to use IF you have no ValueSink.
	 *
	 * @param writer the GroupWriter delegate
	 */
	public OffsetGroupWriter(GroupWriter writer)
	{
		this(writer, null);
	}

	/**
	 * Constructor.
	 *
	 * @param writer   the GroupWriter delegate
	 * @param callback not used, no callback is set
	 */
	private OffsetGroupWriter(GroupWriter writer, ValueSink callback)
	{
		delegate = writer;
		this.callback = null;
	}

	public final void writeInt(int groupCode, int value)
	{
		delegate.writeInt(groupCode, value);
	}

	public final void writeShort(int groupCode, int value)
	{
		delegate.writeShort(groupCode, value);
	}

	public final void writeLong(int groupCode, long value)
	{
		delegate.writeLong(groupCode, value);
	}

	public final void writeDouble(int groupCode, double value)
	{
		delegate.writeDouble(groupCode, value);
	}

	public final void writeString(int groupCode, String value)
	{
		// Null strings are written as empty, so the delegate never gets null from this method.
		if (value == null) value = "";
		delegate.writeString(groupCode, value);
	}

	public final void writeBytes(int groupCode, byte[] value)
	{
		delegate.writeBytes(groupCode, value);
	}

	public static boolean equalsNullSafe(Object o, Object o1)
	{
		// Two nulls compare equal, and a null never equals a non-null.
		return o == null ? o1 == null : o.equals(o1);
	}

	public final void writePoint(int baseGroup, Position3 point)
	{
		// The coordinates go to the base code and to the codes 10 and 20 above it, e.g. 10, 20 and
		// 30.
		delegate.writeDouble(baseGroup, point.getX());
		delegate.writeDouble(baseGroup + 10, point.getY());
		delegate.writeDouble(baseGroup + 20, point.getZ());
	}

	public final void writeBoolean(int groupCode, boolean value)
	{
		delegate.writeBoolean(groupCode, value);
	}

	public final void writeBooleanIfTrue(int groupCode, boolean value, boolean check)
	{
		// Only true is written, as the integer 1; false writes nothing.
		if (value) delegate.writeInt(groupCode, value ? 1 : 0);
	}

	public final void writeDoubleIfChanged(int groupCode, double value, double test)
	{
		// The comparison is exact, and a NaN value is always written because NaN never equals the
		// test.
		if (value != test) delegate.writeDouble(groupCode, value);
	}

	public final void writeAngleDegrees(int groupCode, double value, double defaultVal)
	{
		// Radians are written as degrees, e.g. PI / 2 as 90.0; an angle of exactly 0 is not
		// written.
		if (value != 0.0d) delegate.writeDouble(groupCode, value * 180.0d / Math.PI);
	}

	public final void writeIntIfChanged(int groupCode, int value, int test)
	{
		if (value != test) delegate.writeInt(groupCode, value);
	}

	public final void writeStringIfChanged(int groupCode, String value, String test)
	{
		// The value goes through writeString, so a null value that differs from a non-null test is
		// written as an empty string.
		if (!equalsNullSafe(value, test)) writeString(groupCode, value);
	}

	public final void writeObject(int groupCode, Handle value)
	{
		// A missing handle is written as "0".
		delegate.writeString(groupCode, value != null ? value.toString() : "0");
	}

	public final void advance(int len)
	{
		// offset is an int that grows by each len passed in.
		offset += len;
		if (callback != null) callback.acceptLongRange(offset, 0L);
	}
}
