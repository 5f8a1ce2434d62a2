/*
 * Accepts only file names whose lower-case form equals the stored name; callers pass that name
 * already lower-cased.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class CaseInsensitiveFilter implements FilenameFilter {
  private String lowerCaseName;

  CaseInsensitiveFilter(String lc) {
    lowerCaseName = lc;
  }

  public final boolean accept(File dir, String name) {
    return name.toLowerCase().equals(lowerCaseName);
  }
}
