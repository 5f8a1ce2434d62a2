/*
 * Pairs a 64-bit DXF handle value with the DxfObject2 it names and the document it belongs to.
 * parse reads the hexadecimal text of handle groups, and toString writes a value back as uppercase
 * hex without leading zeros. Handles are ordered by value as unsigned numbers through COMPARATOR.
 */
package unnamed;

import java.text.StringCharacterIterator;
import java.util.Comparator;

public final class Handle implements Comparable
{
	/**
	 * This compares boxed Long values rather than Handles; compareTo passes it the two values.
	 */
	public static final Comparator COMPARATOR = new HandleComparator();
	private static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
		'E', 'F'};

	/**
	 * The object is fixed at construction, while value and owner are set later; only code in this
	 * package can set the owner.
	 */
	private final DxfObject2 object;
	/**
	 * This is 0 until setValue is called, and 0 also means no handle: parse returns it for bad
	 * text, and DxfObject2 ignores references with this value.
	 */
	private long value;
	private DxfDocument owner;

	Handle(DxfObject2 object)
	{
		this.object = object;
	}

	public final long getValue()
	{
		return this.value;
	}

	public final void setValue(long value)
	{
		this.value = value;
	}

	public final DxfDocument getOwner()
	{
		return this.owner;
	}

	final void setOwner(DxfDocument document)
	{
		this.owner = document;
	}

	public final DxfObject2 getObject()
	{
		return this.object;
	}

	/**
	 * This returns the object only when it is an instance of clazz, so callers get null for a
	 * missing object or one of another type.
	 */
	public final DxfObject2 getObject(Class clazz)
	{
		if ((object == null) || (!clazz.isInstance(object)))
		{
			return null;
		}
		else
		{
			return object;
		}
	}

	public static DxfObject2 getObject(Handle handle, Class klass)
	{
		return handle != null ? handle.getObject(klass) : null;
	}

	/**
	 * Hex digits are taken from the lowest nibble and filled in from the end of the buffer; e.g.
	 * 0x2A0 gives "2A0", and a negative value gives all 16 digits because the shift is unsigned.
	 */
	public final String toString()
	{
		long tmp = this.value;
		if (tmp == 0L)
		{
			return "0";
		}

		char[] buf = new char[16];
		int i = buf.length;
		for (; tmp != 0L; tmp >>>= 4)
		{
			buf[(--i)] = HEX_DIGITS[((int)tmp & 0xF)];
		}
		return new String(buf, i, buf.length - i);
	}

	// Parses a hexadecimal handle of at most 16 digits; invalid input gives 0.
	public static long parse(String str)
	{
		if (str == null)
		{
			return 0L;
		}

		long handle = 0L;
		int i = 0;
		for (StringCharacterIterator it = new StringCharacterIterator(str); it.current() != StringCharacterIterator.DONE; it.next())
		{
			// A 17th character makes the result 0, so no more than 16 digits are shifted in and no
			// bits are lost; e.g. "1f" gives 1, then 1 << 4 | 15 = 31.
			if (i++ >= 16)
			{
				return 0L;
			}

			// Shifting before each digit frees the low four bits for that digit.
			handle <<= 4;
			switch (it.current())
			{
				case '0':
					break;

				case '1':
					handle |= 1L;
					break;

				case '2':
					handle |= 2L;
					break;

				case '3':
					handle |= 3L;
					break;

				case '4':
					handle |= 4L;
					break;

				case '5':
					handle |= 5L;
					break;

				case '6':
					handle |= 6L;
					break;

				case '7':
					handle |= 7L;
					break;

				case '8':
					handle |= 8L;
					break;

				case '9':
					handle |= 9L;
					break;

				case 'A':
				case 'a':
					handle |= 10L;
					break;

				case 'B':
				case 'b':
					handle |= 11L;
					break;

				case 'C':
				case 'c':
					handle |= 12L;
					break;

				case 'D':
				case 'd':
					handle |= 13L;
					break;

				case 'E':
				case 'e':
					handle |= 14L;
					break;

				case 'F':
				case 'f':
					handle |= 15L;
					break;

				// Any other character, including a sign or a space, makes the whole result 0,
				// which callers treat as no handle.
				default:
					return 0L;
			}
		}
		return handle;
	}

	public static DxfObject2 getObject(Handle handle)
	{
		if (handle != null)
		{
			return handle.object;
		}

		return null;
	}

	/**
	 * Only the values are compared, as unsigned numbers; an argument that is not a Handle causes a
	 * ClassCastException.
	 */
	public final int compareTo(Object o)
	{
		Handle h = (Handle)o;
		return COMPARATOR.compare(value, h.value);
	}

}
