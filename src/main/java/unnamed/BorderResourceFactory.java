package unnamed;

/**
 * Creates a new BorderResourceHandler bound to the given UI defaults key.
 */
final class BorderResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new BorderResourceHandler(key);
    }
}
