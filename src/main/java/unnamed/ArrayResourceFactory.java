package unnamed;

/**
 * Creates an ArrayConverter bound to the given UI defaults key, whose elements are converted by the
 * converters of another factory.
 */
final class ArrayResourceFactory implements ResourceFactory {
    private final ResourceFactory elementFactory;

    /**
     * @param elementFactory the factory for the converter of the elements
     */
    ArrayResourceFactory(ResourceFactory elementFactory) {
        this.elementFactory = elementFactory;
    }

    public final ValueConverter createConverter(String key) {
        return new ArrayConverter(key, elementFactory.createConverter(key));
    }
}
