/*
 * Registered in UiResourceMap for Class values; makes a ClassResourceHandler for each key.
 */
package unnamed;

final class ClassResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new ClassResourceHandler(key);
    }
}
