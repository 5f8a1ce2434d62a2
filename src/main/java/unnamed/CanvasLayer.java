package unnamed;

final class CanvasLayer extends DrawingBase {
    private int layerIndex;
    private BoundingBox transform;

    /**
     * The layer index and the bounding box are also copied into the inherited entityCount and
     * model fields.
     */
    CanvasLayer(final ViewWindow viewWindow, final String s, final LayerSource layerSource, final Drawable2 root, final Drawable2 outline, final PlotSettings plotSettings, final int layerIndex, final BoundingBox transform) {
        super(s, layerSource, root, outline, plotSettings);
        this.layerIndex = layerIndex;
        this.transform = transform;
        this.entityCount = layerIndex;
        this.model = transform;
    }

    public final boolean is2D() {
        return false;
    }
}
