/*
 * Finds part in text from start; refreshMatches treats a null Span as meaning there are no further
 * matches.
 */
package unnamed;

interface TextFinder {
    Span find(String text, String part, int start);
}
