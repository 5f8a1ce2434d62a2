/*
 * Adds layout, which returns an extent, and draw, which paints with two colors, to a named item.
 */
package unnamed;

import java.awt.Color;

public interface Drawable extends Labeled {

    Extent layout(AffineMatrix3 sym, Span highlighted);

    void draw(Painter g2, AffineMatrix3 symmetry, Span highlighted, Color color, Color id);
}
