/*
 * Provides a name, and NONE, a span of length -1 that counts as empty.
 */
package unnamed;

public interface Labeled {
    String getName();

    Span NONE = new Span(-1, -1);
}
