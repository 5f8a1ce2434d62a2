/*
 * Ties a layer model and render settings to a drawing view that a subclass supplies, and builds
 * that view's controller on first use. It registers itself with the layer model, so each model
 * change marks the view dirty. Most methods delegate to the view or the controller: setModel hands
 * a layout set to the controller, both zoomTo overloads return the view's deferred selection
 * draws, and flushBuffer exports the view's buffer.
 */
package unnamed;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

public abstract class ViewController2 extends ItemPicker {
    private ViewController controller;
    private MessageSink messageSink;

    public ViewController2(final LayerModel layerModel, final RenderSettings renderSettings, final MessageSink messageSink) {
        super(layerModel, renderSettings);
        this.messageSink = messageSink;
        layerModel.addListener(this);
    }

    public abstract BaseDrawingView getView();

    /**
     * Overridable factory used by getController; it applies the show-points setting when settings
     * exist.
     */
    protected ViewWindow createHandler(final BaseDrawingView view, final MessageSink messageSink) {
        final ViewWindow viewWindow = new ViewWindow(this, view, messageSink);
        if (this.renderSettings != null) {
            viewWindow.setShowPoints(this.renderSettings.isShowPoints());
        }
        return viewWindow;
    }

    public final void setModel(final LayerSource layerSource) {
        // Only null or a LayoutSet is accepted; any other source type throws before the controller
        // is touched.
        if (layerSource != null && !(layerSource instanceof LayoutSet)) {
            throw new RuntimeException("Unhandled model type: " + layerSource.getClass());
        }
        this.getController().setLayoutSet((LayoutSet)layerSource);
    }

    @Override
    public final Component getComponent() {
        return this.getView().getComponent();
    }

    public final OverlayPainter2 getRenderer() {
        return this.getView();
    }

    public final OverlayPainter2 getViewport() {
        return this.getRenderer();
    }

    public final ViewModel getViewModel() {
        return this.getController();
    }

    /**
     * Does nothing when getView returns null.
     */
    public final void flushBuffer() {
        final BaseDrawingView view = this.getView();
        if (view != null) {
            view.exportImage();
        }
    }

    public final void repaint() {
        this.getView().markDirty();
    }

    @Override
    public final void modelChanged(final LayerModel layerModel) {
        this.getView().markDirty();
    }

    public final Drawing2 getControlSink() {
        return this.getController();
    }

    /**
     * Created on the first call and reused afterwards; getView must return the view by that time.
     */
    public final ViewController getController() {
        if (this.controller == null) {
            this.controller = this.createHandler(this.getView(), this.messageSink);
        }
        return this.controller;
    }

    public final DrawCallback zoomTo(final Rectangle2D rectangle2D, final boolean monochrome) {
        return this.getView().selectObjects(rectangle2D, monochrome);
    }

    public final DrawCallback zoomTo(final Rectangle2D rectangle2D, final double tolerance, final boolean monochrome) {
        return this.getView().selectObjectsWithTolerance(rectangle2D, tolerance, monochrome);
    }
}
