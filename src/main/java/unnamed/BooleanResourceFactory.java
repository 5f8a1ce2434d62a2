package unnamed;

/**
 * Creates a new BooleanResourceHandler bound to the given UI defaults key.
 */
final class BooleanResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new BooleanResourceHandler(key);
    }
}
