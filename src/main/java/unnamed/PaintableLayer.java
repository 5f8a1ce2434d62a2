package unnamed;

import java.awt.Component;

/**
 * Adapter from a DXF-layer onto a {@link Controller}
 */
public final class PaintableLayer extends Controller {
    private final RenderSettings settings;

    /**
     * Create one layer using the render settings of its parent
     */
    public PaintableLayer(ViewBase parent) {
        super(parent);
        // Shared with the parent and may be null; the overrides below then fall back to the
        // inherited behaviour.
        this.settings = parent.renderSettings;
    }

    @Override
    protected final Component createComponent() {
        return new LayerPaintComponent(this);
    }


    /**
     * Taken from the render settings if available, else inherited
     */
    @Override
    public final boolean isOutputEnabled() {
        // With settings present, reports their draw-filled flag; otherwise the superclass value.
        return (this.settings != null) ? this.settings.isDrawFilled() : super.isOutputEnabled();
    }

    /**
     * Return the style from the render settings if available, else the inherited one
     */
    @Override
    public final ReduceMode getReduceMode() {
        // With settings present, their reduce mode; otherwise the superclass style.
        return (this.settings != null) ? this.settings.getReduceMode() : super.getReduceMode();
    }
}
