package unnamed;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A length, stored as a value in {@link LengthUnit2#METER}.
 * <i>A length value is immutable!</i>
 */
public final class Length implements Serializable
{
	/** Base unit is <code>meter</code>.
	    @serial */
	private final double value;

	/** A <code>Length</code> value of zero. */
	public static final Length ZERO = new Length(0);

	/**
	 * Creates a new <code>Length</code> instance.
	 * <br/>
	 * [NOT PUBLIC! Use {@link #Length(double, LengthUnit2)}]
	 *
	 * @param value the value
	 *
	 * @see #value
	 */
	private Length(double value)
	{
		this.value = value;
	}

	/**
	 * Creates a new <code>Length</code> instance for a given
	 * value in a given unit.
	 *
	 * @param value the value
	 * @param unit  the unit
	 *
	 * @see #value
	 */
	public Length(double value, LengthUnit2 unit)
	{
		// The value is stored in meters: 2.5 with CENTIMETER becomes 2.5 * 0.01 = 0.025.
		this(unit.toBase(value));
	}

	/**
	 * Returns the numeric value of this <code>Length</code>.
	 * The unit is <code>{@link LengthUnit2#METER}</code>.
	 *
	 * @return a value
	 *
	 * @see #value
	 */
	public final double getValue()
	{
		return value;
	}

	/**
	 * Converts this length value and returns it as a <code>double</code>.
	 *
	 * @param toUnit the unit
	 *
	 * @return a value
	 *
	 * @see #value
	 */
	public final double convertTo(LengthUnit2 toUnit)
	{
		return toUnit.fromBase(value);
	}

	/**
	 * A string representation of this length.
	 * It is in format <code><i>length</i></code><code>&nbsp;</code><code><i>lengthunit</i></code>
	 * where the <code><i>value</i></code> is formatted by the
	 * class {@link DecimalFormatter} using "<span style="font-family: monospace">%.2lf</span>" as the
	 * format string and the unit is always meter.
	 *
	 * @return a string representation of this length value
	 *
	 * @see LengthUnit2#toString
	 * @see DecimalFormatter
	 */
	@Override
	public final String toString()
	{
		// The output is always in meters, whatever unit the length was created with.
		return new StringBuilder().append(FORMATTER.format(value)).append(" ").append(LengthUnit2.METER).toString();
	}

	/**
	 * ZERO is built before this field is assigned, so toString must not run during static
	 * initialization before this line.
	 */
	private static DecimalFormatter FORMATTER = new DecimalFormatter("%.2lf");


	/**
	 * Returns whether this length equals another object.
	 *
	 * @param o the object with which to test equality of this length
	 *
	 * @return whether this length equals another object
	 */
	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		final Length length = (Length) o;
		// ZERO.value is 0, so this is exact equality. 0.0 equals -0.0, and NaN equals only the
		// same instance.
		return Math.abs((length).value - value) <= ZERO.value;
	}


	/**
	 * Returns the hash code of this length.
	 *
	 * @return the hash code of this length
	 */
	@Override
	public final int hashCode()
	{
		// Both zeros hash to 0, matching equals, which treats them as equal.
		long temp = value != +0.0d ? Double.doubleToLongBits(value) : 0L;
		return (int) (temp ^ (temp >>> 32));
	}


	/**
	 * Returns the ratio of this length value to the given length value.
	 *
	 * @param otherLength the other length value
	 *
	 * @return the ratio (typically unitless)
	 */
	public final double ratioTo(Length otherLength)
	{
		// No exception on a zero divisor: the result is infinite, or NaN when both are zero.
		return value / otherLength.value;
	}


	/**
	 * Returns a new length value that is the sum of this length
	 * value and another length value.
	 *
	 * @param otherLength the other length value
	 *
	 * @return the sum
	 */
	public final Length plus(Length otherLength)
	{
		return new Length(value + otherLength.value);
	}


	/**
	 * Returns a new length value that is this length
	 * value minus another length value.
	 *
	 * @param otherLength the other length value
	 *
	 * @return the difference
	 */
	public final Length minus(Length otherLength)
	{
		return new Length(value - otherLength.value);
	}


	/**
	 * Converts a given length string to a <code>Length</code> value.
	 * The string must begin with a number in the format of the given locale
	 * --- e.g. with <i>a point</i> as decimal separator for American Locale (en_US) or <i>a comma</i> for German Locale (de_DE) --- which
	 * is processed by {@link NumberFormat#parse(String,ParsePosition)}.
	 * The numeric string then has be followed by a unit of length which is processed
	 * by the method {@link LengthUnit2#findBySymbol(String)}.<br/>
	 * Between the numeric part of the string and the length unit all spaces and tabulators
	 * are ignored in the parsing process.
	 *
	 * @param str the string containing a number and length unit
	 * @param locale the object's locale
	 *
	 * @return a length value with correct unit
	 *
	 * @throws LengthException if an error occurs during parsing
	 *
	 * @see #parse(String) for a method that uses the default locale
	 */
	public static Length parse(String str, Locale locale)
		throws LengthException
	{
		// Leading and trailing blanks are removed before the length check, so "  m " counts as one
		// character and is rejected.
		str = str.trim();
		if (str.length() < 2)
			throw new LengthException("String too short to contain valid physical length: " + str);

		final NumberFormat nf = NumberFormat.getNumberInstance(locale);
		final ParsePosition pp = new ParsePosition(0);
		// Parsing stops at the first character that cannot belong to the number and leaves pp
		// there. Example: "2,5 cm" under de_DE reads 2.5 and stops at the space.
		Number number = nf.parse(str, pp);
		// An unchanged index means no digits were read at the start.
		if (pp.getIndex() == 0)
			throw new LengthException("String does not start with a valid floating point number for locale " + locale + ": " + str);

		// remaining sub-string
		String sUnit = str.substring(pp.getIndex()).trim();

		// The rest of the string must be one symbol from the predefined units, matched
		// case-insensitively; anything else fails here.
		final LengthUnit2 unit = LengthUnit2.findBySymbol(sUnit);
		if (unit == null)
			throw new LengthException("Unknown length unit: " + sUnit);

		// Example: 2.5 and CENTIMETER give a stored value of 0.025 m.
		return new Length(number.doubleValue(), unit);
	}


	/**
	 * Converts a given length string to a <code>Length</code> value
	 * using the default locale.
	 * The string must begin with a number
	 * and followed by a unit of length which is processed
	 * by the method {@link LengthUnit2#findBySymbol(String)}.<br/>
	 * Between the numeric part of the string and the length unit all spaces and tabulators
	 * are ignored in the parsing process.
	 *
	 * @param str the string containing a number and length unit
	 *
	 * @return a length value with correct unit
	 *
	 * @throws LengthException if an error occurs during parsing
	 *
	 * @see #parse(String,Locale) for a method that takes an explicit locale
	 */
	public static Length parse(String str)
		throws LengthException
	{
		return parse(str, Locale.getDefault());
	}
}
