package unnamed;

/**
 * Handles UI resources holding a Boolean, written as <code>true</code> or <code>false</code>
 * (any case).
 */
final class BooleanResourceHandler extends ValueConverter {
    BooleanResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        str = str.trim();
        if ("true".equalsIgnoreCase(str)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(str)) {
            return Boolean.FALSE;
        }
        return null;
    }

    @Override
    public Class getType() {
        return Boolean.class;
    }
}
