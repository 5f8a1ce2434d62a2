package unnamed;

import java.awt.Color;

/**
 * A text of the drawing found by a search, as the search overlay draws it.
 */
public interface TextItem {
    /**
     * The screen bounds of the characters of the span.
     */
    Extent getBounds(Renderer renderer, Span span);

    /**
     * The rotation that shows the text upright.
     */
    Rotation getDescentTransform();

    /**
     * Highlights the span: its box in the fill colour, the characters in the text colour.
     */
    void paint(Renderer renderer, Span span, Color fill, Color text);
}
