/*
 * Registered in UiResourceMap for Insets values; makes an InsetsResourceHandler for each key.
 */
package unnamed;

final class InsetsResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new InsetsResourceHandler(key);
    }
}
