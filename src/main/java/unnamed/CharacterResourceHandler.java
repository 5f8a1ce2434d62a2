package unnamed;

/**
 * Handles UI resources holding a Character: the text must be exactly one character.
 */
final class CharacterResourceHandler extends ValueConverter {
    CharacterResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        return str.length() == 1 ? Character.valueOf(str.charAt(0)) : null;
    }

    @Override
    public Class getType() {
        return Character.class;
    }
}
