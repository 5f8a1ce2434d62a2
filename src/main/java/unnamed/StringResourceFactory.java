package unnamed;

/**
 * Creates a new StringResourceHandler bound to the given UI defaults key.
 */
final class StringResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new StringResourceHandler(key);
    }
}
