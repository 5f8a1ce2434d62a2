package unnamed;

import java.util.Comparator;

/**
 * Sortiert <code>Integer</code>s in steigender Reihenfolge nach <em>absolutem Wert</em>
 * (vor dem Vergleich wird <code>Math.abs()</code> angewendet).
 */
final class AbsoluteValueComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        Integer i1 = (Integer) o1;
        Integer i2 = (Integer) o2;
        i1 = Math.abs(i1);
        i2 = Math.abs(i2);
        // Both arguments must be Integer. For example, -3 and 3 compare as equal.
        return (i1.intValue() - i2.intValue());
    }
}
