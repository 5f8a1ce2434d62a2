/*
 * Orders PreferenceOptions by their names in the locale last set through setLocale, ignoring case.
 * Until setLocale is called, the locale field is null and that null is passed to getName.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;

public class LocaleNameComparator implements Comparator {
  Locale locale;

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public int compareNames(final PreferenceOption p1, final PreferenceOption p2) {
    final String s1 = p1.getName(locale);
    final String s2 = p2.getName(locale);
    return s1.compareToIgnoreCase(s2);
  }

  public int compare(final Object o1, final Object o2) {
    // This is a raw Comparator: anything other than PreferenceOption fails with ClassCastException.
    final PreferenceOption p1 = (PreferenceOption)o1;
    final PreferenceOption p2 = (PreferenceOption)o2;
    return compareNames(p1, p2);
  }
}
