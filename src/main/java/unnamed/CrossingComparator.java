package unnamed;

import java.util.Comparator;

/**
 * Orders crossings by their start parameter, then by their end parameter.
 */
final class CrossingComparator implements Comparator {
  public final int compare(Object o1, Object o2) {
    final Crossing a = (Crossing) o1;
    final Crossing b = (Crossing) o2;
    final int c = Double.compare(a.start(), b.start());
    return c != 0 ? c : Double.compare(a.end(), b.end());
  }
}
