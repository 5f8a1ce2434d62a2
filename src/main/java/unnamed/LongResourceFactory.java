/*
 * Registered in UiResourceMap for Long values; makes a LongResourceHandler for each key.
 */
package unnamed;

final class LongResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new LongResourceHandler(key);
    }
}
