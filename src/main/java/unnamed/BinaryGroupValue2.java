/*
 * Reads binary groups. The constructor probes the first two bytes to choose one- or two-byte group
 * codes. readGroupCode then reads each code and its value into a reused buffer, taking the value
 * length from the code's value type. The typed read methods check that the current group's type
 * code matches and decode that buffer little-endian. readGroupCode must run before any read
 * method, and each call overwrites the previous value.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.dxf.fonts.Unicode.UnicodeMapper;
import de.torrino.util.debug.Debug;

import java.io.IOException;

/**
 * Group values read from a binary DXF stream.
 */
final class BinaryGroupValue2 extends GroupValue
{
	/**
	 * Holds the current group's value bytes from index 0. It starts at 256 bytes, and only the
	 * zero-terminated text path enlarges it, doubling each time it fills.
	 */
	private byte[] buffer = new byte[256];
	private final byte[] shortBuffer = new byte[2];
	/**
	 * Count of valid bytes in buffer for the current group; readBytes and readString use it, while
	 * the fixed-width decoders read fixed indices instead.
	 */
	private int groupLength;
	/**
	 * True when every group code takes two bytes; false means one byte, with an escape for larger
	 * codes.
	 */
	private boolean shortGroups = false;

	private DxfReader2 reader;

	BinaryGroupValue2(DxfReader2 in) throws DxfFileException
	{
		super();

		reader = in;

		// let's see whether we have 8 or 16 bit groups (making sure it's binary DXF at all)
		in.mark(2);
		try
		{
			byte first = in.readByte();
			byte second = in.readByte();
			if (first != 0) throw new DxfFileException("err!Format", in.counter);
			else
			{
				// A 16-bit stream starts with group code 0 as two zero bytes. In the 8-bit form
				// the zero code byte is followed by the first value byte, which is nonzero unless
				// that value is an empty string.
				shortGroups = second == 0;
				// Rewinding makes the two probed bytes part of the first group that readGroupCode
				// reads.
				in.reset();
				Debug.message("shortGroups=%0", shortGroups ? Boolean.TRUE : Boolean.FALSE);
			}
		}
		catch (IOException e)	{ throw new DxfFileException("err!Format", in.counter); }
	}

	@Override
	final short readGroupCode() throws IOException, DxfFileException
	{
		// The counter advances once for the code and once for the value, so errors reported with
		// counter - 1 point at the group code.
		reader.counter++;
		if (shortGroups)
		{
			reader.read(shortBuffer);
			groupCode = (short) ((shortBuffer[0] & 0xff) | ((shortBuffer[1] & 0xff) << 8));
		}
		else
		{
			byte g = reader.readByte();
			// Byte 0xff escapes to a two-byte little-endian code, e.g. ff e8 03 yields 0x03e8 =
			// 1000; any other byte is the code itself, 0 to 254.
			if (g==-1)
			{
				reader.read(shortBuffer);
				groupCode = (short) ((shortBuffer[0] & 0xff) | ((shortBuffer[1] & 0xff) << 8));
			}
			else
			{
				groupCode = (short) (g & 0xff);
			}
		}
		reader.counter++;

		ValueType group = DxfGroupType.forCode(groupCode);
		groupLength = group.getTypeId();
		// A positive type id is a fixed value length read straight into buffer, zero means the
		// stream supplies the length, and a negative id is rejected.
		if (groupLength > 0)
		{
			reader.readRange(buffer, 0, groupLength);
		}
		else if (groupLength == 0)
		{
			switch (group.getTypeCode())
			{
				case -1:
				case 1:
				case 2:
					// zero terminated text
					byte b;
					int i = 0;
					while ((b = reader.readByte()) != 0)
					{
						if (i == buffer.length)
						{
							byte[] newBuffer = new byte[buffer.length * 2];
							System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
							buffer = newBuffer;
						}
						buffer[i++] = b;
					}
					groupLength = i;
					break;
				case 5:
					// length byte followed by the data
					groupLength = reader.readByte() & 0xff;
					reader.readRange(buffer, 0, groupLength);
					break;
				default:
					throw new DxfFileException("err!Group", reader.counter - 1);
			}
		}
		else throw new DxfFileException("err!Group", reader.counter - 1);

		return groupCode;
	}

	@Override
	final String readString(UnicodeMapper mapper) throws DxfFileException
	{
		ValueType group = DxfGroupType.forCode(groupCode);
		switch (group.getTypeCode())
		{
			case -1:
			case 1:
			case 2:
				// groupLength excludes the terminating zero byte, so only the text itself is
				// decoded.
				return Unicode.decode(buffer, 0, groupLength, mapper);
			default:
				// Asking for a value with the wrong type method throws, reporting the counter
				// after the value.
				throw new DxfFileException("err!Format", reader.counter);
		}
	}

	@Override
	final double readDouble() throws DxfFileException
	{
		ValueType group = DxfGroupType.forCode(groupCode);
		long result;
		switch (group.getTypeCode())
		{
			case 4:
				// Eight bytes are assembled little-endian and reinterpreted as IEEE 754 bits, e.g.
				// 00 00 00 00 00 00 f0 3f gives 0x3ff0000000000000 = 1.0.
				result = ((long) (buffer[7] & 0xff)) << 56 | ((long) (buffer[6] & 0xff)) << 48 | ((long) (buffer[5] & 0xff)) << 40 | ((long) (buffer[4] & 0xff)) << 32 |
						((long) (buffer[3] & 0xff)) << 24 | ((long) (buffer[2] & 0xff)) << 16 | ((long) (buffer[1] & 0xff)) << 8 | ((long) (buffer[0] & 0xff));
				break;
			default:
				throw new DxfFileException("err!Format", reader.counter);
		}
		return Double.longBitsToDouble(result);
	}

	@Override
	final short readShort() throws DxfFileException
	{
		ValueType group = DxfGroupType.forCode(groupCode);
		short result;
		switch (group.getTypeCode())
		{
			case 3:
				// Two bytes little-endian, so 34 12 gives 0x1234.
				result = (short) ((buffer[1] & 0xff) << 8 | (buffer[0] & 0xff));
				break;
			default:
				throw new DxfFileException("err!Format", reader.counter);
		}
		return result;
	}

	@Override
	final byte[] readBytes()
	{
		// A copy is returned because the next readGroupCode overwrites buffer.
		byte[] result = new byte[groupLength];
		System.arraycopy(buffer, 0, result, 0, groupLength);
		return result;
	}

	@Override
	final int readInt() throws DxfFileException
	{
		ValueType group = DxfGroupType.forCode(groupCode);
		int result;
		switch (group.getTypeCode())
		{
			case 6:
				result = (buffer[3] & 0xff) << 24 | (buffer[2] & 0xff) << 16 | (buffer[1] & 0xff) << 8 | (buffer[0] & 0xff);
				break;
			default:
				throw new DxfFileException("err!Format", reader.counter);
		}
		return result;
	}

	@Override
	final long readLong() throws DxfFileException
	{
		ValueType group = DxfGroupType.forCode(groupCode);
		long result;
		switch (group.getTypeCode())
		{
			case 7:
				result = ((long) (buffer[7] & 0xff)) << 56 | ((long) (buffer[6] & 0xff)) << 48 | ((long) (buffer[5] & 0xff)) << 40 | ((long) (buffer[4] & 0xff)) << 32 |
						((long) (buffer[3] & 0xff)) << 24 | ((long) (buffer[2] & 0xff)) << 16 | ((long) (buffer[1] & 0xff)) << 8 | ((long) (buffer[0] & 0xff));
				break;
			default:
				throw new DxfFileException("err!Format", reader.counter);
		}
		return result;
	}

	@Override
	final boolean readBoolean() throws DxfFileException
	{
		ValueType group = DxfGroupType.forCode(groupCode);
		boolean result;
		switch (group.getTypeCode())
		{
			case 8:
				// Any nonzero byte counts as true.
				result = buffer[0] != 0;
				break;
			default:
				throw new DxfFileException("err!Format", reader.counter);
		}
		return result;
	}
}
