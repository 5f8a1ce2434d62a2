/*
 * Wraps a fixed int as a localized preference option: store writes it under a key, isStored
 * compares the saved int with it, and the Number methods and getValue expose it.
 */
package unnamed;

import java.util.prefs.Preferences;

public final class IntOption extends LocalizedOption
{
	private final int value;
	private final Integer boxedValue;

	public IntOption(String baseKey, int value)
	{
		super(baseKey);
		this.value = value;
		// Boxed once so getValue returns the same Integer on each call.
		this.boxedValue = new Integer(value);
	}

	public void store(Preferences p, String key)
	{
		p.putInt(key, value);
	}

	public boolean isStored(Preferences p, String key)
	{
		// The default value+1 always differs from value, so a missing key counts as not stored;
		// for value 5 the default is 6.
		if (p.getInt(key, value+1) == value)
		{
			return true;
		}
		return false;
	}

	public double doubleValue() { return value; }
	public float floatValue() { return value; }
	public int intValue() { return value; }
	public long longValue() { return value; }

	public Object getValue() { return boxedValue; }
}
