/*
 * Wraps a font character shape with one orientation flag and passes that flag to every glyph
 * query. Drawing, advance, outline points and path iteration therefore all use the same variant of
 * the character. Whether that variant has any contours is worked out once, at construction, and
 * drawGlyph skips the draw when it has none.
 */
package unnamed;

import de.torrino.dxf.fonts.CharShape;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public final class CharGlyph {
    final CharShape glyph;
    final boolean reversed;
    private final boolean hasOutline;

    public CharGlyph(CharShape glyph, boolean reversed) {
        this.glyph = glyph;
        this.reversed = reversed;
        // Cached here so drawGlyph doesn't ask the shape for its contours on every draw.
        this.hasOutline = glyph.getContourCount(reversed) > 0;
    }

    public final void drawGlyph(Renderer renderer, Color color) {
        if (hasOutline) {
            renderer.drawShape(new TransformedShape(glyph.getShape(reversed)), color, glyph.isRotated());
        }
    }

    public final Vector2Op getAdvance() {
        return glyph.getAdvance(reversed);
    }

    final Vector3d[][] getOutlinePoints() {
        // Each contour becomes one row of points: x and y come from the float pairs, and z is set
        // to 0. For example, a contour [[1,2],[3,4]] gives (1,2,0) and (3,4,0). A glyph with no
        // contours yields null rather than an empty array, so callers must check for it.
        float[][][] pts = glyph.getContours(reversed);
        if (pts.length > 0) {
            Vector3d[][] out = new Vector3d[pts.length][];
            for (int i = 0; i < pts.length; i++) {
                out[i] = new Vector3d[pts[i].length];
                for (int j = 0; j < pts[i].length; j++) {
                    out[i][j] = new Vector3d(pts[i][j][0], pts[i][j][1], 0.0);
                }
            }
            return out;
        }

        return null;
    }

    public final PathIterator getPathIterator(double dx, double dy) {
        return glyph.getShape(reversed).getPathIterator(AffineTransform.getTranslateInstance(dx, dy));
    }
}
