package unnamed;

/**
 * Handles UI resources holding a String; the text is taken as it is.
 */
final class StringResourceHandler extends ValueConverter {
    StringResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        return str;
    }

    @Override
    public Class getType() {
        return String.class;
    }
}
