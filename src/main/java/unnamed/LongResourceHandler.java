package unnamed;

/**
 * Handles UI resources holding a Long, written in decimal.
 */
final class LongResourceHandler extends ValueConverter {
    LongResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        try {
            return Long.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Class getType() {
        return Long.class;
    }
}
