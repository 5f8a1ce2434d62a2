/*
 * Opens either local files or URLs. A string starting with http:, https: or ftp: skips the file
 * lookup. Any other string first goes through locateFile. If no file is found, the string is tried
 * as a URI and wrapped in a UrlResource. Each parse or conversion failure is traced and rethrown
 * as FileNotFoundException.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class UrlLocator extends FileLocator {

  private static final String[] PREFIXES = {"http:", "https:", "ftp:"};

  @Override
  public final FileHandle open(String pathOrUrl, NameMatchMode options) throws FileNotFoundException {
    // Find out if it's an URL.
    boolean mightBeFile = true;
    for (String prefix : PREFIXES) {
      if (pathOrUrl.startsWith(prefix)) {
        mightBeFile = false;
        //noinspection BreakStatement
        break;
      }
    }
    FileHandle result = null;
    if (mightBeFile) {
      result = locateFile(new File(pathOrUrl), options);
    }
    if (result == null) {
      String url = pathOrUrl;
      // The colon must come after index 1: "C:\x" is rejected, while "file:/a" goes on.
      if (!(pathOrUrl.indexOf(':') > 1)) throw new FileNotFoundException(pathOrUrl);
      // URI syntax does not allow backslashes, so Windows-style separators are turned into slashes
      // first.
      url = url.replace('\\', '/');
      URI uri;
      try {
        uri = new URI(url);
      } catch (URISyntaxException ex) {
        Debug.trace(ex);
        throw new FileNotFoundException(url);
      }
      URL absUrl;
      try {
        // toURL throws IllegalArgumentException for a URI that is not absolute, and
        // MalformedURLException when no protocol handler exists.
        absUrl = uri.toURL();
        result = new UrlResource(absUrl);
      } catch (MalformedURLException ex) {
        Debug.trace(ex);
        throw new FileNotFoundException(url);
      } catch (IllegalArgumentException ex) {
        Debug.trace(ex);
        throw new FileNotFoundException(url);
      } catch (NullPointerException ex) {
        Debug.trace(ex);
        throw new FileNotFoundException(url);
      }
    }
    return result;
  }

  @Override
  public final boolean isFileSystem() {
    // Results may come from URLs, so this locator does not report itself as a file system.
    return false;
  }
}
