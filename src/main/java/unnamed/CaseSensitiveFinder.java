/*
 * Case-sensitive finder that passes text, part and start unchanged to Span.find.
 */
package unnamed;

final class CaseSensitiveFinder implements TextFinder {
    public final Span find(String text, String part, int start) {
        return Span.find(text, part, start);
    }
}
