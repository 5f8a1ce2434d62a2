package unnamed;

import java.net.URL;

public final class ResourceUrlHandler extends UrlResourceLocator {
    final String packagePath;

    public ResourceUrlHandler(URL url, String str) {
        super(url);
        this.packagePath = str;
    }

    @Override
    public final FileHandle open(String str, NameMatchMode nameMatchMode) {
        // Any failure, a malformed URL included, leaves unchecked and unwrapped through rethrow.
        try {
            URL url = new URL(this.base, str);
            return new CookieUrlConnection(this, url, (byte) 0);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // throws the given throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
