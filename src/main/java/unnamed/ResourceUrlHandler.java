/*
 * Opens resources by resolving a location against the base URL and wrapping the result in a
 * CookieUrlConnection.
 */
package unnamed;

import java.net.URL;

public final class ResourceUrlHandler extends UrlResourceLocator {
    final String packagePath;

    public ResourceUrlHandler(URL url, String packagePath) {
        super(url);
        this.packagePath = packagePath;
    }

    @Override
    public final FileHandle open(String location, NameMatchMode mode) {
        try {
            URL url = new URL(this.base, location);
            return new CookieUrlConnection(this, url, (byte) 0);
        } catch (Throwable th) {
            // Any failure, including a malformed location, propagates as the original throwable
            // rather than wrapped. rethrow never returns; its return type only lets this line use
            // throw.
            throw rethrow(th);
        }
    }

    // throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
