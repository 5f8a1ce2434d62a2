/*
 * Case-insensitive finder: lowercases text and part, then calls Span.find.
 */
package unnamed;

final class CaseInsensitiveFinder implements TextFinder {
    public final Span find(String text, String part, int start) {
        return Span.find(text.toLowerCase(), part.toLowerCase(), start);
    }
}
