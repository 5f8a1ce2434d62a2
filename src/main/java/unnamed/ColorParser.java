package unnamed;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/**
 * Decodes the color values of applet parameters and GUI descriptions:
 * <ul>
 * <li>a name of a {@link java.awt.Color} constant, e.g. "red" or "lightGray" (case ignored)</li>
 * <li>a number: "#rrggbb", "0xrrggbb" or decimal; "#aarrggbb" with 8 hex digits has alpha</li>
 * <li>"r,g,b" or "r,g,b,a", also written "rgb(r,g,b)" or "rgba(r,g,b,a)", components 0..255</li>
 * </ul>
 */
public final class ColorParser {
	private ColorParser() {
	}

	/**
	 * @param value color text
	 * @return the color, or null if the text is no color
	 */
	public static Color decode(String value) {
		if (value == null) {
			return null;
		}
		String s = value.trim();
		if (s.length() == 0) {
			return null;
		}
		String lc = s.toLowerCase(Locale.US);
		if (lc.startsWith("rgba(") || lc.startsWith("rgb(")) {
			if (!lc.endsWith(")")) {
				return null;
			}
			return decodeComponents(s.substring(s.indexOf('(') + 1, s.length() - 1));
		}
		if (s.indexOf(',') >= 0) {
			return decodeComponents(s);
		}
		if (s.startsWith("#") || lc.startsWith("0x") || Character.isDigit(s.charAt(0))) {
			return decodeNumber(s);
		}
		return decodeName(s);
	}

	private static Color decodeComponents(String s) {
		String[] parts = s.split(",");
		if (parts.length != 3 && parts.length != 4) {
			return null;
		}
		int[] c = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; ++i) {
				c[i] = Integer.parseInt(parts[i].trim());
				if (c[i] < 0 || c[i] > 255) {
					return null;
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return parts.length == 3 ? new Color(c[0], c[1], c[2]) : new Color(c[0], c[1], c[2], c[3]);
	}

	private static Color decodeNumber(String s) {
		String digits = s.startsWith("#") ? s.substring(1)
		                : s.toLowerCase(Locale.US).startsWith("0x") ? s.substring(2) : null;
		try {
			if (digits == null) {
				return new Color(Integer.parseInt(s));
			}
			if (digits.length() == 8) {
				return new Color((int)Long.parseLong(digits, 16), true);
			}
			if (digits.length() == 6) {
				return new Color(Integer.parseInt(digits, 16));
			}
		} catch (NumberFormatException e) {
			// no color
		}
		return null;
	}

	private static Color decodeName(String s) {
		for (Field f : Color.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class
			        && f.getName().equalsIgnoreCase(s)) {
				try {
					return (Color)f.get(null);
				} catch (IllegalAccessException e) {
					return null;
				}
			}
		}
		return null;
	}
}
