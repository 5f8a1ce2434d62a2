/*
 * Abstract view that places a subclass-supplied canvas in the centre of a BorderLayout container
 * and redraws it when the layer model changes. Its zoom/pan controller is built lazily on the
 * first getController call. That call adds east and south axis bars when toolbars were requested
 * and restores any saved state.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;

public abstract class ViewBase extends ItemPicker {
    private ZoomPanHandler controller;
    private Container container;
    private boolean hasToolbars;

    protected ZoomPanHandler createControlPanel(Controller controller, Axis horizontalBar, Axis verticalBar) {
        return new ZoomPanHandler(controller, horizontalBar, verticalBar);
    }

    protected abstract Container createContainer(LayoutManager layoutManager);

    protected abstract Axis createEastBar();

    protected abstract Axis createSouthBar();

    public ViewBase(LayerModel layerModel, RenderSettings renderSettings, boolean hasToolbars) {
        super(layerModel, renderSettings);
        // Runs inside this constructor, so subclass overrides of createContainer and createCanvas
        // run before the subclass's own fields are initialized, and before hasToolbars is set.
        this.container = this.createContainer(new BorderLayout());
        this.container.add(this.createCanvas().getComponent(), "Center");
        this.hasToolbars = hasToolbars;
        // Registers this view so that modelChanged redraws it on layer model changes.
        layerModel.addListener(this);
    }

    public abstract Controller createCanvas();

    public void setSource(LayerSource layerSource) {
        // The source must be a DrawingModel, or the cast throws ClassCastException; the view is
        // then reset through the controller, which is created first if needed.
        this.createCanvas().setDrawing((DrawingModel) layerSource);
        this.getController().resetView();
    }

    @Override
    public final Component getComponent() {
        return this.container;
    }

    public final OverlayPainter2 getViewport() {
        return this.createCanvas();
    }

    public final void repaint() {
        this.createCanvas().redraw();
    }

    public final DrawCallback zoomTo(Rectangle2D rectangle2D, boolean monochrome) {
        return this.createCanvas().createRenderJob(rectangle2D, monochrome);
    }

    public final DrawCallback zoomTo(Rectangle2D rectangle2D, double scale, boolean monochrome) {
        return this.createCanvas().createScaledRenderJob(rectangle2D, scale, monochrome);
    }

    public final void finishDrawing() {
        final Controller canvas = this.createCanvas();
        if (canvas != null) {
            canvas.finish();
        }
    }

    @Override
    public final void modelChanged(LayerModel layerModel) {
        this.createCanvas().redraw();
    }

    public final ViewModel getViewModel() {
        return this.getController();
    }

    public final ZoomPanView getController() {
        if (this.controller == null) {
            if (this.hasToolbars) {
                final Axis eastBar = this.createEastBar();
                // Bars are added only when the controller is first created; the south bar is
                // passed as horizontal and the east bar as vertical.
                this.container.add("East", (Component) eastBar);
                final Axis southBar = this.createSouthBar();
                this.container.add("South", (Component) southBar);
                this.controller = this.createControlPanel(this.createCanvas(), southBar, eastBar);
            }
            else {
                this.controller = this.createControlPanel(this.createCanvas(), null, null);
            }
            if (this.settings != null) {
                this.controller.restoreState(this.settings.getState());
            }
        }
        return this.controller;
    }
}
