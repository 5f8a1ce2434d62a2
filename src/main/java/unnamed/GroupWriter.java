package unnamed;

/**
 * An output sink for group values.
 */
public interface GroupWriter
{
	/**
	 * Writes an <tt>int</tt> value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeInt(int groupCode, int value);

	/**
	 * Writes an <tt>short</tt> (<tt>int</tt>) value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeShort(int groupCode, int value);

	/**
	 * Writes a long value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeLong(int groupCode, long value);

	/**
	 * Writes a double value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeDouble(int groupCode, double value);

	/**
	 * Writes a String value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeString(int groupCode, String value);

	/**
	 * Writes a <tt>byte[]</tt> value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeBytes(int groupCode, byte[] value);

	/**
	 * Writes a <tt>boolean</tt> value.
	 *
	 * @param groupCode the group code
	 * @param value     the value
	 */
	void writeBoolean(int groupCode, boolean value);
}
