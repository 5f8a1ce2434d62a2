package unnamed;

/**
 * Creates a ListResourceHandler bound to the given UI defaults key, whose elements are converted by the
 * converters of another factory.
 */
final class ListResourceFactory implements ResourceFactory {
    private final ResourceFactory elementFactory;

    /**
     * @param elementFactory the factory for the converter of the elements
     */
    ListResourceFactory(ResourceFactory elementFactory) {
        this.elementFactory = elementFactory;
    }

    public final ValueConverter createConverter(String key) {
        return new ListResourceHandler(key, new ArrayConverter(key, elementFactory.createConverter(key)));
    }
}
