package unnamed;

/**
 * Creates a new MethodResourceHandler bound to the given UI defaults key.
 */
final class MethodResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new MethodResourceHandler(key);
    }
}
