/*
 * A DrawingBase layer that keeps an index and a bounding box, which are also copied into the
 * inherited entityCount and model fields; is2D always answers false.
 */
package unnamed;

final class CanvasLayer extends DrawingBase {
    private int layerIndex;
    private BoundingBox bounds;

    CanvasLayer(final ViewWindow viewWindow, final String name, final LayerSource layerSource, final Drawable2 root, final Drawable2 outline, final PlotSettings plotSettings, final int layerIndex, final BoundingBox bounds) {
        super(name, layerSource, root, outline, plotSettings);
        this.layerIndex = layerIndex;
        this.bounds = bounds;
        this.entityCount = layerIndex;
        this.model = bounds;
    }

    public final boolean is2D() {
        return false;
    }
}
