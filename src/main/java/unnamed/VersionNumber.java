package unnamed;

import java.util.regex.Pattern;

/**
 * Represents and compares version number strings.
 * Components are separated by {@code '.'} or {@code '_'} and are expected to be integer numbers;
 * anything else will cause a {@code NumberFormatException} on construction.
 *
 * Components are compared one by one. If all components up to the length of the shorter
 * operand are equal, the version with more components is considered greater.
 */
public final class VersionNumber implements Comparable
{
	/**
	 * Either separator may be used and they may be mixed, so "1.2_3" gives three components.
	 */
	private static final Pattern SEPARATOR = Pattern.compile("\\.|_");

	private final int[] components;

	/** Creates a version object from the given string. */
	public VersionNumber(String version)
	{
		// An empty string splits into one empty component, which parseInt rejects with a
		// NumberFormatException.
		String[] stringComponents = SEPARATOR.split(version);
		this.components = new int[stringComponents.length];
		for (int i = 0; i < stringComponents.length; i++)
		{
			components[i] = Integer.parseInt(stringComponents[i]);
		}
	}

	public final int compareTo(Object obj)
	{
		VersionNumber other = (VersionNumber)obj;
		int commonLength = Math.min(components.length, other.components.length);
		for (int i = 0; i < commonLength; i++)
		{
			// This returns the raw difference, not -1/0/1, so callers should test only its sign.
			int diff = components[i] - other.components[i];
			if (diff != 0)
			{
				return diff;
			}
		}
		// When the common prefix is equal, the longer version is greater: "1.2" < "1.2.0".
		return components.length - other.components.length;
	}
}
