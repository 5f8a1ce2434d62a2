/*
 * A model view whose component is a CanvasComponent that paints through this view; output enabling
 * follows the draw-filled setting and the reduce mode comes from the view's RenderSettings, with
 * the base class deciding when those settings are null.
 */
package unnamed;

import java.awt.Component;

/**
 * A view which paints into a {@link CanvasComponent}.
 */
public final class DrawingView extends ModelViewBase {

    /** The rendering mode description. */
    private final RenderSettings model;

    public DrawingView(DxfView model) {
        super(model);
        this.model = model.renderSettings;
    }

    @Override
    protected final Component createComponent() {
        return new CanvasComponent(this);
    }

    @Override
    public final boolean isOutputEnabled() {
        return model != null ? model.isDrawFilled() : super.isOutputEnabled();
    }

    @Override
    public final ReduceMode getReduceMode() {
        return model != null ? model.getReduceMode() : super.getReduceMode();
    }
}
