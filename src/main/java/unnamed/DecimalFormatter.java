package unnamed;

import java.util.Locale;

/**
 * Formats values with a C printf style pattern such as "%.2lf" or "%02X".
 * Length modifiers (l, h) are accepted and ignored; numbers use a point as decimal separator.
 */
public final class DecimalFormatter
{
	private final String pattern;

	public DecimalFormatter(String cPattern)
	{
		// drop the C length modifiers which java.util.Formatter does not know
		this.pattern = cPattern.replaceAll("(%[-#+ 0,(]*\\d*(?:\\.\\d+)?)[lh]+([a-zA-Z])", "$1$2");
	}

	/**
	 * Formats the values.
	 * @param values values for the conversions of the pattern
	 * @return formatted text
	 */
	public final String format(Object... values)
	{
		return String.format(Locale.US, pattern, values);
	}
}
