/*
 * Splits each part of a contour into a left and a right side and draws the width outline from
 * them. A part's points alternate sides, so point pairs become rungs between the two sides. render
 * draws both side polylines of each part and one open two-point line per pair. collect,
 * transformBy and scaledBy work on the same per-part arrays, which keep equal lengths part by
 * part.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * Draws a contour with width as its outline: for each part the two side polylines, and a line
 * between each pair of matching side points.
 */
final class PairedPolylines extends AbstractRenderTarget {
    /** Per part: the left side (even points), the right side (odd points). */
    private final Vector3d[][] left;
    private final Vector3d[][] right;
    private final boolean[] closed;

    public PairedPolylines(Contour data) {
        final VertexChain[] parts = data.getParts();
        // A contour without parts gives zero parts, so render draws nothing and collect returns 0.
        final int n = parts != null ? parts.length : 0;
        left = new Vector3d[n][];
        right = new Vector3d[n][];
        closed = new boolean[n];
        for (int i = 0; i < n; i++) {
            final Vector3d[] points = parts[i].points;
            // An odd point count drops the last point: 5 points give 2 pairs, and point 4 is
            // unused.
            final int pairs = points.length / 2;
            left[i] = new Vector3d[pairs];
            right[i] = new Vector3d[pairs];
            for (int j = 0; j < pairs; j++) {
                left[i][j] = new Vector3d(points[2 * j]);
                right[i][j] = new Vector3d(points[2 * j + 1]);
            }
            closed[i] = parts[i].closed;
        }
    }

    /**
     * Builds a new Vector3d for every point of the source with the same part layout and closed
     * flags; scaledBy moves this instance and leaves the source alone.
     */
    private PairedPolylines(PairedPolylines source) {
        final int n = source.left.length;
        left = new Vector3d[n][];
        right = new Vector3d[n][];
        closed = source.closed.clone();
        for (int i = 0; i < n; i++) {
            left[i] = new Vector3d[source.left[i].length];
            right[i] = new Vector3d[source.right[i].length];
            for (int j = 0; j < left[i].length; j++) {
                left[i][j] = new Vector3d(source.left[i][j]);
                right[i][j] = new Vector3d(source.right[i][j]);
            }
        }
    }

    public final void render(EntityStyle style, Renderer r, DxfLAYER layer, DxfColor color) {
        if (!isVisible(style.getMode(), style, layer)) {
            return;
        }
        final Color c = style.getColor(resolveColor(style.getMode(), color, layer), mapLayer(layer));
        // One two-element array is reused for every rung, and drawPolygon is told to use 2 points.
        final Vector3d[] pair = new Vector3d[2];
        for (int i = 0; i < left.length; i++) {
            // The closed flag applies to both sides of a part; the rungs are always drawn open.
            final DrawMode mode = closed[i] ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN;
            r.drawPolygon(left[i], left[i].length, c, mode);
            r.drawPolygon(right[i], right[i].length, c, mode);
            for (int j = 0; j < left[i].length; j++) {
                pair[0] = left[i][j];
                pair[1] = right[i][j];
                r.drawPolygon(pair, 2, c, DrawMode.DRAW_OPEN);
            }
        }
    }

    /**
     * Counts 2 points per pair, so a part with 3 pairs adds 6. Without a transform the stored
     * points themselves go to the sink.
     */
    public final int collect(EntityStyle style, Sink sink, Transform4 transform, DxfLAYER layer, boolean checkVisible) {
        if (checkVisible && !isVisible(style.getMode(), style, layer)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < left.length; i++) {
            for (int j = 0; j < left[i].length; j++) {
                sink.accept(transform == null ? left[i][j] : transform.transformed(left[i][j]));
                sink.accept(transform == null ? right[i][j] : transform.transformed(right[i][j]));
            }
            count += 2 * left[i].length;
        }
        return count;
    }

    public final void transformBy(Transform4 transform) {
        for (int i = 0; i < left.length; i++) {
            for (int j = 0; j < left[i].length; j++) {
                transform.transformInPlace(left[i][j]);
                transform.transformInPlace(right[i][j]);
            }
        }
    }

    /**
     * A group of this outline and a copy shifted by the scaled direction.
     */
    public final Drawable2 scaledBy(double scale, Vector3Op direction) {
        // A zero scale returns this outline itself, not a group.
        if (scale == 0.0) {
            return this;
        }
        // The copy is translated by direction times scale. The result is a group holding this
        // outline and the shifted copy.
        final Vector3Op offset = direction.scale(scale);
        final PairedPolylines copy = new PairedPolylines(this);
        copy.transformBy(Translation.fromVector((Position3) offset));
        copy.addChild(this);
        final EntityGroup2 result = new EntityGroup2(2);
        result.addChild(this);
        result.add(this);
        result.add(copy);
        return result;
    }

    /**
     * Always true for this type.
     */
    protected final boolean hasClip() {
        return true;
    }
}
