package unnamed;

/**
 * Parses the text form of a UI resource value into a value of one type. As handler of a UI
 * defaults key it stores the parsed value under that key.
 */
public abstract class ValueConverter {

    /**
     * The UI defaults key this converter writes to; doubles as its descriptive text.
     */
    protected final String text;

    /**
     * @param text the UI defaults key this converter writes to, or a descriptive text
     */
    protected ValueConverter(final String text) {
        this.text = text;
    }

    /**
     * Parses a string into a value of this converter's type.
     *
     * @param str the string to parse
     * @return the value, or <code>null</code> if the string is no valid value
     */
    protected abstract Object parse(String str);

    /** @return the class of the values {@link #parse(String)} returns */
    public abstract Class getType();

    /**
     * Parses the text and stores the value under this converter's key.
     *
     * @param map  the map whose UI defaults are changed
     * @param str  the text form of the value
     * @return <code>true</code> if the value was valid and stored
     */
    public final boolean apply(final UiResourceMap map, final String str) {
        if (str == null) {
            return false;
        }
        final Object value = parse(str);
        return value != null && map.putDefault(text, value);
    }
}
