/*
 * Splits a string into whitespace-separated tokens. Between calls the position always rests on a
 * non-whitespace character or at the end.
 */
package unnamed;

public final class Tokenizer {
    final String text;

    int position;

    final int length;

    public Tokenizer(final String text) {
        this.text = text;
        this.length = text.length();

        this.position = 0;

        this.skipWhitespace();
    }

    void skipWhitespace() {
        while ((this.position < this.length)
         && Character.isWhitespace(this.text.charAt(this.position))) {
            this.position++;
        }
    }

    public final String nextToken() {
        if (this.position < this.length) {
            int anchor = this.position;
            // The pre-increment steps over the anchor character, which is known not to be
            // whitespace. For "ab cd" this returns "ab" and leaves the position at 'c'.
            while ((++this.position < this.length)
             && !Character.isWhitespace(this.text.charAt(this.position))) { ; }
            String t = this.text.substring(anchor, this.position);

            this.skipWhitespace();
            return t;
        }
        // null marks the end of input; an empty token is never returned.
        return null;
    }

    @Override
    public final String toString() {
        // Shows the unread rest of the text.
        return this.text.substring(this.position);
    }

}
