package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;

/**
 * Host of a drawn view: zooming, viewport access and the Swing components that show it.
 */
public interface ViewHost extends EntityStyle, PickableView {
	public void refresh();


	/**
	 * Zooms to the specified bounding box
	 *
	 * @param bBox        the bounding box to zoom to
	 * @param redraw      if true, request redraw
	 * @return a draw callback for drawing the view
	 */
	public DrawCallback zoomTo(Rectangle2D bBox, boolean redraw);

	/**
	 * Zooms to the specified bounding box
	 *
	 * @param bBox        the bounding box to zoom to
	 * @param marginFac   a zoom factor margin
	 * @param redraw      if true, request redraw
	 * @return a draw callback for drawing the view
	 */
	public DrawCallback zoomTo(Rectangle2D bBox, double marginFac, boolean redraw);

	public void fitToModel();

	/**
	 * @return the current viewport controller
	 */
	public Drawing2 getViewController();

	/**
	 * The view model of the shown view.
	 */
	public ViewModel getViewModel();

	/**
	 * @return the current viewport
	 */
	public OverlayPainter2 getViewport();

	public Component getViewComponent();

	public Component getScrollComponent();

	public Color getBackground();

	/**
	 * @return the settings a drawing of the view starts with
	 */
	public RenderSettings getPaintSettings();

	/**
	 * Implementations may ignore view change listeners; ViewDelegate accepts and drops them.
	 */
	public void addListener(ViewChangeListener l);

	public void removeListener(ViewChangeListener l);
}
