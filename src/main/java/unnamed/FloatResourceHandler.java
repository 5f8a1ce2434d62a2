/*
 * Converts resource text to a Float after trimming it, so " 0.5 " gives 0.5. Text that is not a
 * number gives null instead of throwing.
 */
package unnamed;

/**
 * Handles UI resources holding a Float (e.g. <code>0.5</code>).
 */
final class FloatResourceHandler extends ValueConverter {
    FloatResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        try {
            return Float.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Class getType() {
        return Float.class;
    }
}
