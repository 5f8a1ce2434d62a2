/*
 * Registered in UiResourceMap for Float values; makes a FloatResourceHandler for each key.
 */
package unnamed;

final class FloatResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new FloatResourceHandler(key);
    }
}
