/*
 * File handle over a URL that caches one URLConnection: openStream always opens a fresh
 * connection, while getLength reuses the cached one when there is one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlResource implements FileHandle {

  private final URL url;
  private URLConnection connection;

  public UrlResource(URL url) {
    this.url = url;
  }

  /**
   * Opens a new connection when asked to or when none is cached yet, and keeps it for later calls.
   */
  protected URLConnection connect(boolean reconnect) throws IOException {
    if (reconnect || this.connection == null) {
      connection = url.openConnection();
    }
    return connection;
  }

  /**
   * An IOException leaves unchanged but undeclared, through sneakyThrow.
   */
  public final InputStream openStream() {
    try {
      return connect(true).getInputStream();
    } catch (IOException ioex) {
      // pass the exception on unchecked
      throw sneakyThrow(ioex);
    }
  }

  /**
   * Gives -1 when the connection cannot be opened; URLConnection also reports -1 when the length
   * is unknown.
   */
  public final long getLength() {
    try {
      return connect(false).getContentLength();
    } catch (IOException ioex) {
      return -1L;
    }
  }

  public final String getDescription() {
    return url.toExternalForm();
  }

  /**
   * Text after the last slash of the path: "/a/b.dxf" gives "b.dxf", a path without a slash comes
   * back whole, and a trailing slash gives an empty name.
   */
  public final String getName() {
    int index = url.getPath().lastIndexOf('/') + 1;
    return url.getPath().substring(index);
  }

  public final boolean isDirectory() {
    return false;
  }

  /**
   * T is inferred as RuntimeException at the call site, so a checked exception passes the
   * compiler; the erased cast rethrows the original exception, and the return type only lets
   * callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
