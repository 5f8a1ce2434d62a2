/*
 * Orders Strings ignoring case, so "abc" and "ABC" compare equal; non-String arguments throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {

  public final int compare(Object o1, Object o2) {
    String s1 = (String) o1;
    String s2 = (String) o2;
    return s1.compareToIgnoreCase(s2);
  }
}
