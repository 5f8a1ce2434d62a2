/*
 * Registered in UiResourceMap for Character values; makes a CharacterResourceHandler for each key.
 */
package unnamed;

final class CharacterResourceFactory implements ResourceFactory {
    public final ValueConverter createConverter(String key) {
        return new CharacterResourceHandler(key);
    }
}
