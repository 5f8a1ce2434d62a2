/*
 * Used by UiResourceMap for tuple-like lists; makes a DefaultResourceHandler for each key.
 */
package unnamed;

final class DefaultResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new DefaultResourceHandler(key);
    }
}
