/*
 * Registered in UiResourceMap for Color values; makes a ColorResourceHandler for each key.
 */
package unnamed;

final class ColorResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new ColorResourceHandler(key);
    }
}
