/*
 * Lets a view selection offer one drawing: applying the entry makes that drawing the view's active
 * one, and its name, preview and space type come from the drawing.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * An entry of the view selection for one drawing (model space or a layout) of the shown model.
 */
final class DrawingEntry extends ViewEntry {
    private final Drawing drawing;

    DrawingEntry(Drawing drawing, byte unused) {
        this.drawing = drawing;
    }

    public final void apply(ViewWindow view) {
        view.setActiveDrawing(this.drawing);
    }

    public final String getName() {
        return this.drawing.getName();
    }

    public final BufferedImage getImage(int width, int height, Color color) {
        return this.drawing.renderImage(width, height, color);
    }

    public final SpaceType getLegend() {
        return this.drawing.getSpaceType();
    }

    public final boolean equals(Object o) {
        // Two entries are equal only when they hold the same drawing object, which matches the
        // identity hash below, so two entries for one drawing count as one.
        return o instanceof DrawingEntry && ((DrawingEntry) o).drawing == this.drawing;
    }

    public final int hashCode() {
        return System.identityHashCode(this.drawing);
    }
}
