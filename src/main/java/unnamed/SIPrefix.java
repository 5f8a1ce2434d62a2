package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * This class stores all SI prefixes for use in physical units.
 */
public final class SIPrefix {

	static
	{
		// Registered in the first static block, so it runs before any prefix is created or its
		// name is looked up.
		ResourceManager.addAppResourceBase("de.torrino.util.measure.UtilMeasureResourceBundle");
	}

    // S M A L L E R  T H A N  1

	/**
	 * The SI prefix "deci".
	 *
	 * @serial
	 */
	public static final SIPrefix DECI = new SIPrefix("deci", "d", 0.1);
	/**
	 * The SI prefix "centi".
	 *
	 * @serial
	 */
	public static final SIPrefix CENTI = new SIPrefix("centi", "c", 0.01);
	/**
	 * The SI prefix "milli".
	 *
	 * @serial
	 */
	public static final SIPrefix MILLI = new SIPrefix("milli", "m", 0.001);
	/**
	 * The SI prefix "micro".
	 *
	 * @serial
	 */
	public static final SIPrefix MICRO = new SIPrefix("micro", "\u00b5", 0.000001);
	/**
	 * The SI prefix "nano".
	 *
	 * @serial
	 */
	public static final SIPrefix NANO = new SIPrefix("nano", "n", 0.000000001);
	/**
	 * The SI prefix "pico".
	 *
	 * @serial
	 */
	public static final SIPrefix PICO = new SIPrefix("pico", "p", 0.000000000001);
	/**
	 * The SI prefix "femto".
	 *
	 * @serial
	 */
	public static final SIPrefix FEMTO = new SIPrefix("femto", "f", 0.000000000000001);
	/**
	 * The SI prefix "atto".
	 *
	 * @serial
	 */
	public static final SIPrefix ATTO = new SIPrefix("atto", "a", 0.000000000000000001);
	/**
	 * The SI prefix "zepto".
	 *
	 * @serial
	 */
	public static final SIPrefix ZEPTO = new SIPrefix("zepto", "z", 0.000000000000000000001);
	/**
	 * The SI prefix "yocto".
	 *
	 * @serial
	 */
	public static final SIPrefix YOCTO = new SIPrefix("yocto", "y", 0.000000000000000000000001);

	// the neutral prefix is created but not kept
	static
	{
		new SIPrefix("", "", 1.0);
	}

	// G R E A T E R  T H A N  1

	/**
	 * The SI prefix "deca".
	 *
	 * @serial
	 */
	public static final SIPrefix DECA = new SIPrefix("deca", "da", 10.0);
	/**
	 * The SI prefix "Hecto".
	 *
	 * @serial
	 */
	public static final SIPrefix HECTO = new SIPrefix("hecto", "h", 100.0);
	/**
	 * The SI prefix "Kilo".
	 *
	 * @serial
	 */
	public static final SIPrefix KILO = new SIPrefix("kilo", "k", 1000.0);
	/**
	 * The SI prefix "Mega".
	 *
	 * @serial
	 */
	public static final SIPrefix MEGA = new SIPrefix("mega", "M", 1000000.0);
	/**
	 * The SI prefix "Giga".
	 *
	 * @serial
	 */
	public static final SIPrefix GIGA = new SIPrefix("giga", "G", 1000000000.0);
	/**
	 * The SI prefix "Tera".
	 *
	 * @serial
	 */
	public static final SIPrefix TERA = new SIPrefix("tera", "T", 1000000000000.0);
	/**
	 * The SI prefix "Peta".
	 *
	 * @serial
	 */
	public static final SIPrefix PETA = new SIPrefix("peta", "P", 1000000000000000.0);
	/**
	 * The SI prefix "Exa".
	 *
	 * @serial
	 */
	public static final SIPrefix EXA = new SIPrefix("exa", "E", 1000000000000000000.0);
	/**
	 * The SI prefix "Zetta".
	 *
	 * @serial
	 */
	public static final SIPrefix ZETTA = new SIPrefix("zetta", "Z", 1000000000000000000000.0);
	/**
	 * The SI prefix "Yotta".
	 *
	 * @serial
	 */
	public static final SIPrefix YOTTA = new SIPrefix("yotta", "Y", 1000000000000000000000000.0);

	/** All prefixes, grouped by the first character of their symbol. */
	private static final Map PREFIXES_BY_CHAR;

	static
	{
		// This block must follow every prefix constant. Static initialization runs in textual
		// order, so an earlier placement would read null entries.
		PREFIXES_BY_CHAR = new HashMap();
		final SIPrefix[] prefixes = {
			DECA, HECTO, KILO, MEGA, GIGA, TERA, PETA, EXA, ZETTA, YOTTA,
			DECI, CENTI, MILLI, MICRO, NANO, PICO, FEMTO, ATTO, ZEPTO, YOCTO
		}

		;
		for (SIPrefix prefix: prefixes)
		{
			// Keys are case-sensitive characters, so milli ("m") and mega ("M") fall into
			// different groups.
			final Character ch = new Character(prefix.symbol.charAt(0));
			SIPrefix[] arr = (SIPrefix[]) PREFIXES_BY_CHAR.get(ch);
			// Prefixes sharing a first character are kept in the order of the array above. For
			// example, 'd' maps to [DECA, DECI].
			if (arr == null)
				arr = new SIPrefix[]{prefix}

			;
			else
			{
				// Each extra prefix copies the group into an array one longer; the new prefix goes
				// last.
				SIPrefix[] nuArr = new SIPrefix[arr.length + 1];
				System.arraycopy(arr, 0, nuArr, 0, arr.length);
				nuArr[nuArr.length - 1] = prefix;
				arr = nuArr;
			}
			PREFIXES_BY_CHAR.put(ch, arr);
		}
	}

	/** Short name of this prefix such as "giga".
	 * @see #getLocalizedName
	 * @serial */
	private final String name;
	/** Symbol of this prefix such as "G".
	 * @see #name
	 * @serial */
	private final String symbol;
	/** Factor for multiplication. The symbol "m" for milli will make the multiplicand 10<sup> -3</sup>.
	 * This instance variable stores 0.001 in that case.
	 * @serial */
	private final double factor;


	/**
	 * Creates a new SI prefix.
	 *
	 * @param name The short name of this prefix such as "giga"
	 * @param symbol The symbol of this prefix such as "G"
	 * @param factor The factor for multiplication (e.g. 10<sup> 9</sup> for "Giga" and 1/10<sup> 3</sup> for "milli").
	 *
	 * @see #name
	 * @see #symbol
	 * @see #factor
	 */
	private SIPrefix(String name, String symbol, double factor)
	{
		this.name = name;
		this.symbol = symbol;
		this.factor = factor;
	}


	/**
	 * Returns this prefix's factor (multiplicand).
	 *
	 * @return a factor (such as 10<sup> 9</sup> for "Giga" and 1/10<sup> 3</sup> for "milli")
	 *
	 * @see #factor
	 */
	public final double getFactor()
	{
		return factor;
	}


	/**
	 * Returns the symbol of this prefix.
	 *
	 * @return a symbol (such as "G")
	 *
	 * @see #symbol
	 */
	public final String getSymbol()
	{
		return symbol;
	}


	/**
	 * Returns the localized name of this prefix, or the plain name
	 * if no resource is found for it.
	 *
	 * @return a name (such as "giga")
	 *
	 * @see #name
	 * @see #symbol
	 */
	public final String getLocalizedName()
	{
		try
		{
			// The key is "SI_PREFIX_" plus the plain name, e.g. "SI_PREFIX_kilo".
			return ResourceManager.getString("SI_PREFIX_" + name);
		}
		catch (MissingResourceException e)
		{
			// A missing resource falls back to the plain name, so this method never throws
			// MissingResourceException.
			return name;
		}
	}

	/**
	 * Returns the textual representation of this prefix.
	 *
	 * @return a name (such as "giga")
	 *
	 * @see #name
	 * @see #symbol
	 */
	@Override
	public final String toString()
	{
		return name;
	}


}
