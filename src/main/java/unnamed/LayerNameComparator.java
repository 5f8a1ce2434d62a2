package unnamed;

import java.util.Comparator;

/**
 * Vergleicht Namen <em>numerisch</em> anhand ihrer Ziffern, wenn beide mit
 * einer Ziffer beginnen und sich die Zahlen unterscheiden; sonst ohne
 * Beachtung der Gro\u00df-/Kleinschreibung.
 */
public final class LayerNameComparator implements Comparator {

    private static int compareDigitValues(String s0, String s1) {
        String d0 = digitsOf(s0), d1 = digitsOf(s1);
        if (d0.length() != d1.length())
            return d0.length() < d1.length() ? -1 : 1;
        return d0.compareTo(d1);
    }

    /**
     * Every digit in the string counts, not only leading ones, and leading zeros are dropped. For
     * example, "012a3" gives "123".
     */
    private static String digitsOf(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            int d = Character.digit(str.charAt(i), 10);
            if (d > 0 || (d == 0 && sb.length() > 0))
                sb.append((char) ('0' + d));
        }
        return sb.toString();
    }

    public final int compare(Object para1, Object para2) {
        String s0 = (String) para1;
        String s1 = (String) para2;

        // Numeric order applies only when both names start with a digit and their digit values
        // differ, so "2" sorts before "10". Otherwise, including for empty names, case-insensitive
        // text order applies.
        if (s0.length() > 0 && Character.isDigit(s0.charAt(0))
                && s1.length() > 0 && Character.isDigit(s1.charAt(0))) {
            int numericDiff = compareDigitValues(s0, s1);
            if (numericDiff != 0)
                return numericDiff;
        }

        return s0.compareToIgnoreCase(s1);
    }

}
