package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Combines the panning, printing, view model and settings roles with tool and rotation control.
 */
public interface ViewController extends Pannable, PrintableView, ViewModel, ViewSettings {
    Transform4 computeBounds(Rectangle2D rect, double scale);

    void setTool(ViewTool tool);

    void addViewListener(ViewListener listener);

    void setRotationTo(Rotation rotation);

    Rotation getViewRotation();

    /**
     * Shows the drawings of the given set; null shows nothing.
     */
    void setLayoutSet(LayoutSet layoutSet);

    void setShowPoints(boolean showPoints);

    /**
     * The size of the drawing view changed.
     */
    void setSize(java.awt.Dimension size);

    /**
     * The model-to-screen transform of the view.
     */
    Transform4 getViewBounds();

    /**
     * Zooms so that the rectangle of the drawing (x/y of model coordinates as shown) fills the view.
     */
    void zoomTo(Rectangle2D area, boolean zoomOut, boolean animated);

    /**
     * A renderer with the current view transform that draws nothing, to measure the given kind
     * of content with.
     */
    Renderer getRenderer(RenderKind kind);

    /**
     * Whether the view can be turned in space (not for a flat drawing).
     */
    boolean hasRotation();

    Rotation getRotation2();

    /**
     * Moves the drawing by the given screen pixels; history records the new view.
     */
    void setCenter(int dx, int dy, boolean history);

    /**
     * Enlarges by factor about the screen point; history records the new view.
     */
    void zoomAt(double factor, java.awt.Point point, boolean history);
}
