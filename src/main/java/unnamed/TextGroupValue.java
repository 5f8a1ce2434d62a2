/*
 * Parses the numeric values of text groups by taking the first substring that matches the reader's
 * float or integer pattern and passing only that to the inherited parser. Characters around a
 * number are therefore tolerated. A line without a match throws a format error at the current line
 * counter.
 */
package unnamed;

import java.util.regex.Matcher;

/**
 * Text values whose numbers are searched for inside the line.
 */
final class TextGroupValue extends ValueReader
{
	private DxfReader2 reader2;

	TextGroupValue(DxfReader2 in, byte unused)
	{
		super(in);
		reader2 = in;
	}

	@Override
	protected final double parseDouble(String s) throws DxfFileException
	{
		Matcher matcher = DxfReader2.FLOAT_PATTERN.matcher(s);
		if (matcher.find())
			return super.parseDouble(matcher.group());
		throw new DxfFileException("err!Format", reader2.counter);
	}

	@Override
	protected final short parseShort(String s) throws DxfFileException
	{
		Matcher matcher = DxfReader2.INTEGER_PATTERN.matcher(s);
		if (matcher.find())
		{
			try
			{
				// Parsing as int and then casting wraps values outside the short range, e.g. 40000
				// becomes -25536; numbers beyond the int range throw.
				return (short) Integer.parseInt(matcher.group());
			}
			catch (NumberFormatException e)
			{
				throw new DxfFileException(e, "err!Format", reader2.counter);
			}
		}
		throw new DxfFileException("err!Format", reader2.counter);
	}

	@Override
	protected final int parseInt(String s) throws DxfFileException
	{
		Matcher matcher = DxfReader2.INTEGER_PATTERN.matcher(s);
		if (matcher.find())
			return super.parseInt(matcher.group());
		throw new DxfFileException("err!Format", reader2.counter);
	}

	@Override
	protected final long parseLong(String s) throws DxfFileException
	{
		Matcher matcher = DxfReader2.INTEGER_PATTERN.matcher(s);
		if (matcher.find())
			return super.parseLong(matcher.group());
		throw new DxfFileException("err!Format", reader2.counter);
	}
}
