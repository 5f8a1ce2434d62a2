package unnamed;

import java.util.prefs.Preferences;

/**
 * Represents an option from an enum, but uses an int to store the value.
 * This refers to the enum's {@link Enum#ordinal} value.
 */
public final class EnumOption extends LocalizedOption
{
	private final Enum value;

	public EnumOption(String baseKey, Enum value)
	{
		super(baseKey);
		this.value = value;
	}

	public void store(Preferences p, String key)
	{
		// The ordinal is stored, so reordering the enum constants changes what saved values mean.
		p.putInt(key, value.ordinal());
	}

	public boolean isStored(Preferences p, String key)
	{
		// The default is ordinal+1, which never equals ordinal, so a missing key counts as not
		// stored. For example, ordinal 2 gets default 3.
		if (p.getInt(key, value.ordinal()+1) == value.ordinal())
		{
			return true;
		}
		return false;
	}

	public double doubleValue() { return intValue(); }
	public float floatValue() { return intValue(); }
	public int intValue() { return value.ordinal(); }
	public long longValue() { return intValue(); }

	public Object getValue() { return value; }
}
