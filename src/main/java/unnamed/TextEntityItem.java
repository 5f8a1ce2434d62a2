/*
 * Pairs a text entity with the transform of its enclosing groups so that a text search can name,
 * frame and highlight it. getBounds flattens the outline of the matched character span and maps it
 * to the screen, getDescentTransform derives a rotation that shows the text upright, and paint
 * draws the span under the group transform. The transform given at construction is placed before
 * every renderer or text transform.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * A text of the 3D drawing model as the text search of the 3D views finds, frames and highlights
 * it: the text entity with the transform of the groups above it.
 */
final class TextEntityItem implements Labeled, TextItem {
    private final Transform4 transform;
    private final TextEntity2 text;

    TextEntityItem(Transform4 transform, TextEntity2 text) {
        this.transform = transform;
        this.text = text;
    }

    public final String getName() {
        return text.getText();
    }

    public final Extent getBounds(Renderer renderer, Span span) {
        final BoundingBox bounds = new BoundingBox();
        // With no outline for the span, the empty bounding box is returned.
        final Shape outline = text.getOutline(span.start, span.length);
        if (outline != null) {
            // multiply applies its argument first, so group coordinates go through the group
            // transform and then through the renderer's current transform.
            final Transform4 t = renderer.getTransform().multiply(transform);
            final double[] c = new double[6];
            // A flatness of 0.01 turns curves into line segments, so each segment's end point sits
            // in c[0] and c[1].
            for (PathIterator it = outline.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
                // SEG_CLOSE carries no coordinates, and c would still hold the previous point.
                if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
                    // The outline lies in the text's own plane, so z is 0.
                    bounds.add(t.transformPoint(new Vector3d(c[0], c[1], 0.0)));
                }
            }
        }
        return bounds;
    }

    /**
     * Looks along the text's normal, its baseline pointing right.
     */
    public final Rotation getDescentTransform() {
        final Transform4 t = text.transformOf(transform);
        // Relates the text's transformed normal to the z axis.
        final Rotation normal = new Rotation(new Vector22(t.transformDirection(new Vector22(0.0, 0.0, 1.0))), new Vector22(0.0, 0.0, 1.0));
        // Direction of the baseline after the normal rotation has been applied.
        final Vector3Op baseline = normal.toMatrix().transformDirection(t.transformDirection(new Vector22(1.0, 0.0, 0.0)));
        // A rotation about z by minus the baseline's angle lays it along +x; a baseline of (0, 1)
        // gives atan2 = π/2, so the text turns by -π/2.
        return Rotation.fromAxisAngle(0.0, 0.0, 1.0, -Math.atan2(baseline.getY(), baseline.getX())).multiply(normal);
    }

    public final void paint(Renderer renderer, Span span, Color fill, Color textColor) {
        final Shape outline = text.getOutline(span.start, span.length);
        if (outline != null) {
            // The pop in finally keeps the renderer's transform stack balanced even if drawing
            // throws.
            renderer.pushTransform(transform);
            try {
                renderer.drawShape(new TransformedShape(outline), fill, true);
                text.drawRange(renderer, textColor, span.start, span.length);
            } finally {
                renderer.popTransform();
            }
        }
    }
}
