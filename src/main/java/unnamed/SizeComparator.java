package unnamed;

import java.util.Collection;
import java.util.Comparator;

/**
 * Orders entries by descending size of their collection part.
 */
final class SizeComparator implements Comparator {
  public final int compare(Object o1, Object o2) {
    final EntityEntry e1, e2;
    e1 = (EntityEntry) o1;
    e2 = (EntityEntry) o2;
    // Both sizes are non-negative, so the difference cannot overflow. Larger collections sort
    // first.
    return ( (Collection) e2.second ).size() - ( (Collection) e1.second ).size();
  }
}
