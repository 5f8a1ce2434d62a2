/*
 * Deferred draw of a whole drawing. On draw, it fills the stored rectangle with the delegate's
 * background, points the renderer at a drawer for the given painter and renders the full model
 * through BaseDrawingView.drawModel. The same renderer is reused, so each draw sets its canvas
 * again.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

final class ViewSelection implements DrawCallback {

    private final ViewHost source;
    private final Renderer drawable;
    private final Drawing drawing;
    private final Rectangle2D bounds;

    ViewSelection(final ViewHost source, final Renderer drawable, final Drawing drawing, final Rectangle2D rectangle2D) {
        super();
        this.source = source;
        this.drawable = drawable;
        this.drawing = drawing;
        // Copied so that later changes to the caller's rectangle do not move the filled area.
        this.bounds = (Rectangle2D) rectangle2D.clone();
    }

    public final void draw(final Painter painter, final ValueSink valueSink) {
        final DirectDrawer directDrawer = new DirectDrawer(painter);
        painter.fillArea(this.bounds, this.source.getBackground(), true);
        this.drawable.setCanvas(directDrawer);
        BaseDrawingView.drawModel(this.drawable, this.drawing, this.source, valueSink);
    }
}
