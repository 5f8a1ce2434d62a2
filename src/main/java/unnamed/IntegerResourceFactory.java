/*
 * Registered in UiResourceMap for Integer values; makes an IntegerResourceHandler for each key.
 */
package unnamed;

final class IntegerResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new IntegerResourceHandler(key);
    }
}
