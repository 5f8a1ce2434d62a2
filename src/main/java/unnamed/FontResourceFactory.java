/*
 * Registered in UiResourceMap for Font values; makes a FontResourceHandler for each key.
 */
package unnamed;

final class FontResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new FontResourceHandler(key);
    }
}
