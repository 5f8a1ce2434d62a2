/*
 * Drawing wrapper that forwards every call to the wrapped drawing except the model bounds and
 * is2D. Those two are decided once in the constructor. A 3D drawing whose z extent is tiny next to
 * its larger x or y extent is reported as 2D, with bounds built from the x and y of its minimum
 * and maximum only. The root is returned cast to Drawable2.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

public final class SafeRasterSource implements Drawing {
    private final Drawing source;
    private final boolean degenerate;
    private final Extent safeBounds;

    private SafeRasterSource(final Drawing source, final double degeneracyThreshold) {
        this.source = source;

        final Extent bounds = source.getModelBounds();

        if (!source.is2D() && bounds.isValid()) {
            final Vector3d max = bounds.getMax();
            final Vector3d min = bounds.getMin();
            final Vector22 size = max.minus(min);
            // Example with the default threshold 0.0001: a size of 100 x 50 x 0.005 gives a limit
            // of 100 * 0.0001 = 0.01, and 0.005 is within it, so the drawing is treated as flat.
            final double range = Math.max(size.x, size.y);

            // nearly flat in z: fall back to the 2D extent
            if (size.z <= range * degeneracyThreshold) {
                this.degenerate = true;

                final BoundingBox fallback = new BoundingBox();

                // The fallback box is built from the x and y of the minimum and maximum corners
                // only.
                fallback.add(new Point2D2(min.x, min.y));
                fallback.add(new Point2D2(max.x, max.y));
                this.safeBounds = fallback;
            }
            else {
                this.degenerate = false;
                this.safeBounds = bounds;
            }
        }
        else {
            // A source that is already 2D, or one with invalid bounds, keeps its own bounds and is
            // reported as 2D.
            this.degenerate = true;
            this.safeBounds = bounds;
        }
    }

    public SafeRasterSource(final Drawing source) {
        this(source, 0.0001);
    }

    public final String getName() {
        return source.getName();
    }

    public final LayerSource getSource() {
        return source.getSource();
    }

    public final Extent getModelBounds() {
        return safeBounds;
    }

    public final boolean is2D() {
        return degenerate;
    }

    public final Extent getBounds() {
        return source.getBounds();
    }

    public final Entity getRoot() {
        // Throws ClassCastException if the wrapped root is not a Drawable2.
        return (Drawable2) source.getRoot();
    }

    public final Drawable2 getOutline() {
        return source.getOutline();
    }

    public final int getEntityCount() {
        return source.getEntityCount();
    }

    public final BufferedImage renderImage(final int width, final int height, final Color textColor) {
        return source.renderImage(width, height, textColor);
    }

    public final SpaceType getSpaceType() {
        return source.getSpaceType();
    }
}
