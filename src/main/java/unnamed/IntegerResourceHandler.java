package unnamed;

/**
 * Handles UI resources holding an Integer, written in decimal (e.g. <code>12</code>).
 */
final class IntegerResourceHandler extends ValueConverter {
    IntegerResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        try {
            return Integer.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Class getType() {
        return Integer.class;
    }

    /**
     * Parses a comma-separated list of decimal integers.
     *
     * @param str    the text, e.g. <code>"2, 4"</code>
     * @param count  the number of integers required
     * @return the integers, or <code>null</code> if the text holds another number of values or
     *         something that is no integer
     */
    static int[] parseInts(String str, int count) {
        String[] parts = str.split(",");
        if (parts.length != count) {
            return null;
        }
        int[] values = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                values[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }
}
