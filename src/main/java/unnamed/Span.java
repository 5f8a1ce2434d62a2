/*
 * A range of positions given by a start and a length, with intersection and a loose text search.
 * The find method matches a word in a line from a given position, lets runs of whitespace differ
 * in length between line and word, and returns the span covered in the line, or null.
 */
package unnamed;

public final class Span {
    public final int start;
    public final int length;

    public Span(final int start, final int length) {
        this.start = start;
        this.length = length;
    }

    public final boolean isNonEmpty() {return this.length > 0;}

    public final int getEnd() {return this.start + this.length;}

    public final Span intersect(final Span other) {
        // Both spans must be nonempty and must overlap. For example, [2,6) and [4,9) give s 4 and
        // e 6, so Span(4, 2). Spans that only touch, like [2,4) and [4,6), give NONE.
        if (isNonEmpty() && other.isNonEmpty() && (this.start < other.getEnd()) && (getEnd() > other.start)) {
            final int e = Math.min(getEnd(), other.getEnd());
            final int s = Math.max(this.start, other.start);
            return new Span(s, e - s);
        }
        return Labeled.NONE;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Span span = (Span) o;

        if (this.length != span.length) return false;
        if (this.start != span.start) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.start;
        result = 31 * result + this.length;
        return result;
    }

    public static Span find(final String line, final String word, final int from) {
        final int[] res = {from, 0};

        boolean found = false;

        int p = res[0] + res[1];
        int fp = 0;

        // The loop stops with null when the line runs out first; an empty word never enters the
        // loop, so it also gives null.
        while (p != line.length() && fp != word.length()) {
            // An exact occurrence at the current candidate start ends the search at once.
            final int i = line.indexOf(word, res[0]);
            if (i == res[0]) {
                res[0] = i;
                res[1] = word.length();
                found = true;
                break;
            }
            char sc, fc;
            if ((sc = line.charAt(p)) != (fc = word.charAt(fp))) {

                // Extra whitespace in the line after whitespace in the word grows the match in the
                // line only. For example, line "a  b" and word "a b" give Span(0, 4).
                if (fp > 0 && Character.isWhitespace(sc) && Character.isWhitespace(word.charAt(fp - 1))) {
                    res[1]++;
                    p = res[0] + res[1];
                }
                else if (res[1] > 0 && Character.isWhitespace(fc) && Character.isWhitespace(line.charAt(p - 1))) {
                    fp++;
                }
                else {
                    // Otherwise the candidate start moves one place right and matching restarts
                    // from the word's first char.
                    p = ++res[0];
                    fp = res[1] = 0;
                }
                continue;
            }

            res[1]++;
            p++;
            if (++fp == word.length()) {
                found = true;
                break;
            }
        }

        if (found) return new Span(res[0], res[1]);

        return null;
    }
}
