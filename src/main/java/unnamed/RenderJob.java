/*
 * Snapshot of a render request that replays its layers onto a Painter. It begins with the stored
 * bounds and the host's paint settings, then calls each layer's drawTo with the host as style and
 * the stored matrix.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;

public final class RenderJob implements DrawCallback {
    private final ViewHost scene;
    private final AffineMatrix3 mode;
    private final Collection layers;
    private final Collection elements;
    private final Rectangle2D bounds;

    RenderJob(ViewHost viewHost, AffineMatrix3 drawMode,
                     Collection layers, Collection elements, Rectangle2D rectangle) {
        this.scene = viewHost;
        this.mode = drawMode;
        // Copies taken here keep later changes to the caller's collections or rectangle out of
        // this job.
        this.layers = new ArrayList(layers);
        this.elements = new ArrayList(elements);
        this.bounds = (Rectangle2D) rectangle.clone();
    }

    public final void draw(Painter painter, ValueSink valueSink) {
        painter.begin(this.bounds, this.scene.getPaintSettings(), true);

        // Layers
        for (DrawingLayer layer : (Collection<DrawingLayer>) this.layers) {
            layer.drawTo(this.scene, painter, this.mode, valueSink);
        }

        // Elements are visited but not drawn
        for (Object element : this.elements) {
            AffineMatrix3 elementMode = this.mode;
        }
    }

}
