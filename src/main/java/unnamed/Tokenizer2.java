package unnamed;

/**
 * Walks the characters of a text as Unicode code points, a surrogate pair giving one code point.
 */
public final class Tokenizer2 {
    private final String text;
    private int pos;

    public Tokenizer2(final String text) {
        this.text = text;
    }

    /**
     * Restarts at the first code point.
     *
     * @return the first code point, or -1 for an empty text
     */
    public final int first() {
        this.pos = 0;
        return next();
    }

    /**
     * @return the next code point, or -1 at the end of the text
     */
    public final int next() {
        if (this.pos >= this.text.length()) {
            return -1;
        }
        final int cp = this.text.codePointAt(this.pos);
        this.pos += Character.charCount(cp);
        return cp;
    }
}
