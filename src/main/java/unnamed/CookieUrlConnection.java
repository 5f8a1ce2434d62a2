package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

final class CookieUrlConnection extends UrlResource {

  private ResourceUrlHandler handler;

  private CookieUrlConnection(ResourceUrlHandler handler, URL url) {
    super(url);
    this.handler = handler;
  }

  /**
   * Adds the handler's packagePath as a Cookie request property when it is not null. Otherwise
   * the connection is returned unchanged.
   */
  @Override
  protected final URLConnection connect(boolean option) throws IOException {
    URLConnection connection = super.connect(option);
    if (this.handler.packagePath != null) {
      connection.addRequestProperty("Cookie", this.handler.packagePath);
    }

    return connection;
  }

  /**
   * The byte parameter only selects this package-visible constructor; its value is ignored.
   */
  CookieUrlConnection(ResourceUrlHandler handler, URL url, byte unused) {
    this(handler, url);
  }
}
