/*
 * Resolves resource names against a base URL and wraps each result in a UrlResource; a
 * MalformedURLException is rethrown unchecked.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlResourceLocator implements ResourceLocator {

  public final URL base;

  public UrlResourceLocator(URL base) {
    this.base = base;
  }

  /**
   * Backslashes become slashes, then the name is resolved as a relative URL, so "sub\a.dxf"
   * against a base path "/data/" gives "/data/sub/a.dxf".
   */
  @SuppressWarnings("boxing")
  public FileHandle open(String name, NameMatchMode nmm) {
    try {
      // ein \ in / wandeln, falls noetig
      name = name.replace('\\', '/');
      return new UrlResource(new URL(base, name));
    } catch (MalformedURLException ex) {
      // pass the exception on unchecked
      throw sneakyThrow(ex);
    }
  }

  /**
   * Joins name and child with exactly one slash: "dir" and "x" give "dir/x", and "dir/" and "x"
   * also give "dir/x".
   */
  public final FileHandle openEntry(String name, String childName, NameMatchMode nmm) {
    // an empty name is the base itself
    if (name.length() == 0 || name.endsWith("/"))
      return open(name + childName, nmm);
    else
      return open(name + "/" + childName, nmm);
  }

  public final boolean isDirectory() {
    return false;
  }

  /**
   * Same unchecked rethrow as in UrlResource.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
