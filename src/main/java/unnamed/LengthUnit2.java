package unnamed;

import java.io.Serializable;

/**
 * Specifies units of length
 * by specifying their conversion factor to
 * {@link #METER} (<code>SI</code>'s base unit
 * for length).
 * The system can be extended by adding your
 * very own units.
 * As usual there are some SI units declared for
 * convenience. Non-SI but widely used units are
 * also available.
 */
public final class LengthUnit2 implements Serializable
{
	/** The factor by which a value in this unit must be multiplied to
	    get the value in <code>METER</code>
	    @serial */
	private final double factor;
	/** The language-dependent name of this unit.
	 * @see #symbol
	 * @serial */
	private final String name;
	/** The symbol for this unit.
	 * @see #name
	 * @see #toString
	 * @see #findBySymbol
	 * @see #getSymbol
	 * @serial */
	private final String symbol;

	// S T A N D A R D  S I  U N I T S

	/** SI length units (meter):
	    <code>Meter</code> */
	public static final LengthUnit2 METER = new LengthUnit2(1.0, "meter", "m");
	/** SI length units (meter):
	    <code>Kilometer</code> */
	public static final LengthUnit2 KILOMETER = new LengthUnit2(SIPrefix.KILO, METER);
	/** SI length units (meter):
	    <code>Decimeter</code> */
	private static LengthUnit2 DECIMETER = new LengthUnit2(SIPrefix.DECI, METER);
	/** SI length units (meter):
	    <code>Centimeter</code> */
	public static final LengthUnit2 CENTIMETER = new LengthUnit2(SIPrefix.CENTI, METER);
	/** SI length units (meter):
	    <code>Millimeter</code> */
	public static final LengthUnit2 MILLIMETER = new LengthUnit2(SIPrefix.MILLI, METER);
	/** SI length units (meter):
	    <code>Micrometer</code> */
	private static LengthUnit2 MICROMETER = new LengthUnit2(SIPrefix.MICRO, METER);
	/** SI length unit (meter):
	    <code>Nanometer</code> */
	private static LengthUnit2 NANOMETER = new LengthUnit2(SIPrefix.NANO, METER);
	/** SI length unit (meter):
	    <code>Picometer</code> */
	private static LengthUnit2 PICOMETER = new LengthUnit2(SIPrefix.PICO, METER);
	/** SI length unit (meter):
	    <code>Angstroem</code> */
	private static LengthUnit2 ANGSTROM = new LengthUnit2(1.0e-10, "Ångstrøm", "Å");

	// M O R E  U N I T S

	/** Different units of length: <code>INCH</code>. */
	public static final LengthUnit2 INCH = new LengthUnit2(0.0254, "inch", "in");
	/** Different units of length: <code>FOOT</code> */
	public static final LengthUnit2 FOOT = new LengthUnit2(12.0 * INCH.factor, "foot", "ft");
	/** Different units of length: <code>YARD</code> */
	public static final LengthUnit2 YARD = new LengthUnit2(36.0 * INCH.factor, "yard", "yd");
	/** Different units of length: <code>MILE</code>.<br/>
	    This is the "statute mile" (symbol: "stat.mil.") and not the nautical mile! */
	public static final LengthUnit2 MILE = new LengthUnit2(1760.0 * YARD.factor, "mile", "stat.mil.");
	/** Different units of length: <code>POINT</code>.<br/>
	    This is the PostScript point (1/72 inch). */
	public static final LengthUnit2 POINT = new LengthUnit2(INCH.factor / 72.0, "point", "pt");
	/** Different units of length: <code>ANGLOSAXON_PICA_POINT</code>. */
	private static LengthUnit2 PICA_POINT = new LengthUnit2(INCH.factor / 72.27000072, "Anglo-Saxon pica point", "pp");


	/** A collection of all units to support <code>findBySymbol</code>. */
	private static final LengthUnit2[] ALL_UNITS =
		{
			METER, KILOMETER,
			DECIMETER, CENTIMETER, MILLIMETER, MICROMETER, NANOMETER, PICOMETER,
			ANGSTROM,
			INCH, FOOT, YARD, MILE,
			POINT, PICA_POINT
		}

		/**
		 * This array must stay below every unit it lists. Static fields are set in textual order,
		 * so a unit declared later would appear here as null and break findBySymbol.
		 */
		;



	/**
	 * Creates a new unit of length with a given factor and name.
	 *
	 * @param factor the factor by which a value in this unit must be multiplied to get the value in <code>METER</code>
	 * @param name the name of this unit
	 * @param symbol the symbol of this unit
	 */
	public LengthUnit2(double factor, String name, String symbol)
	{
		this.factor = factor;
		this.name = name;
		this.symbol = symbol;
	}


	/**
	 * Creates a new <code>LengthUnit</code> instance for a decorated other length unit via an {@link SIPrefix}.
	 *
	 * @param prefix the prefix applied to the unit
	 * @param unit the unit to decorate
	 */
	private LengthUnit2(SIPrefix prefix, LengthUnit2 unit)
	{
		// Prefixed units compose from their base. KILO on METER gives factor 1.0 * 1000 = 1000 and
		// symbol "km". Building KILOMETER triggers SIPrefix's own initialization first.
		this.factor = unit.factor * prefix.getFactor();
		// The name uses the localized prefix, so the same unit built with different resources has
		// a different name and fails equals.
		this.name = prefix.getLocalizedName() + unit.name;
		this.symbol = prefix.getSymbol() + unit.symbol;
	}

	/**
	 * Returns the symbol of this unit.
	 *
	 * @return the symbol of this unit
	 */
	public final String getSymbol()
	{
		return symbol;
	}


	/**
	 * Returns a string representation of this unit.
	 *
	 * @return a string representation of this unit
	 *
	 * @see #symbol
	 */
	@Override
	public final String toString()
	{
		return symbol;
	}


	/**
	 * Converts the given number of base units into the number
	 * of units of this kind.
	 *
	 * @param d the value in base units
	 *
	 * @return a double.
	 */
	public final double fromBase(double d)
	{
		// Example: 0.025 m in CENTIMETER is 0.025 / 0.01 = 2.5.
		return d / factor;
	}


	/**
	 * Converts the given number of units of this kind into the number
	 * of base units of the same kind.
	 *
	 * @param d the value in units of this kind
	 *
	 * @return a double.
	 */
	public final double toBase(double d)
	{
		return d * factor;
	}


	/**
	 * Converts the given number of units of
	 * <code>oldUnit</code> into the number of units of
	 * this unit.
	 *
	 * @param oldValue the old value
	 * @param oldUnit the old unit
	 *
	 * @return a double.
	 */
	public final double convert(double oldValue, LengthUnit2 oldUnit)
	{
		// Converts through meters. 3 ft to METER is 3 * 0.3048 / 1.0 = 0.9144. Chained factors
		// follow the same pattern: MILE is 1760 * 36 * 0.0254 = 1609.344 m.
		return oldValue * oldUnit.factor / factor;
	}


	/**
	 * Returns whether this unit equals another object.
	 *
	 * @param o the object to check for equality with this unit
	 *
	 * @return whether this unit equals another object
	 */
	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		if ((o == null) || (getClass() != o.getClass()))
			return false;

		final LengthUnit2 that = (LengthUnit2) o;

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
		if (Double.compare(that.factor, factor) != 0)
			return false;
		if (!name.equals(that.name))
			return false;
		if (!symbol.equals(that.symbol))
			return false;

		return true;
	}


	/**
	 * Returns the hash code of this unit.
	 *
	 * @return the hash code of this unit
	 */
	@Override
	public final int hashCode()
	{
		int result;
		long temp;
		// Both zeros hash to 0, which keeps equal objects on equal hash codes.
		temp = (factor != +0.0d) ? Double.doubleToLongBits(factor) : 0L;
		result = (int) (temp ^ (temp >>> 32));
		result = 31 * result + name.hashCode();
		result = 31 * result + symbol.hashCode();
		return result;
	}


	/**
	 * Returns the predefined length unit whose symbol matches the given string,
	 * ignoring case.
	 *
	 * @param s the symbol to look up
	 *
	 * @return the matching unit, or <code>null</code> if there is none
	 *
	 * @see #ALL_UNITS
	 */
	public static LengthUnit2 findBySymbol(String s)
	{
		// Comparison ignores case and the first match in array order wins, so "MM" and "mm" both
		// give MILLIMETER.
		for (LengthUnit2 aux: ALL_UNITS)
		{
			if (aux.symbol.equalsIgnoreCase(s))
				return aux;
		}
		// Reached for any unknown symbol, and for null, since equalsIgnoreCase(null) is false.
		return null;
	}


}
