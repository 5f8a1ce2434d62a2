/*
 * Registered in UiResourceMap for Dimension values; makes a DimensionResourceHandler for each key.
 */
package unnamed;

final class DimensionResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new DimensionResourceHandler(key);
    }
}
