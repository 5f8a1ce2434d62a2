package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public final class ZoomRectTool extends CursorTool {

	/**
	 * Alpha of the veil painted while zooming in; values of 0 or below turn the veil off.
	 */
	final static int ZOOM_ALPHA = Settings.getInt("view.zoomin.alpha",128);

	/**
	 * Minimal drag offset (distance moved in one direction) in pixels.
	 * The default value is 10.
   	 */
	private final int dragThreshold = Settings.getInt("view.zoom.dragmin", 10);

	/** Indicates whether the user dragged the cursor far enough.	 */
	private boolean dragging = false;

	/** The zoom marker. */
	private final OverlayPainter painter;

	/** The zoom direction: zoom in or out? */
	final boolean zoomIn;

	/** The cursor X position. */
	int curX;
	/** The cursor Y position. */
	int curY;

	/**
	 * Create a new zoom tool.
	 * @param model The zoom model
	 * @param toolID The ID for the cursor
	 * @param zoomIn Zoom in/out?
	 */
	public ZoomRectTool(ViewModel model, String toolID, boolean zoomIn) {
		super(model, zoomIn ? 1L : 2L, toolID);
		this.painter = new ZoomRectPainter(this);
		this.zoomIn = zoomIn;
	}

	/**
	 * Check if dragging started.
	 * @param x X position of current cursor position
	 * @param y Y position of current cursor position
	 * @return <b>true</b> if dragging started.
	 */
    private boolean checkDragStarted(int x, int y) {
		// cursorSize and hotSpot hold the press point set in press. The overlay is added once, on
		// the first position at least dragThreshold away along either axis; later calls just
		// return true.
		if (!dragging && (Math.abs(x - cursorSize) >= dragThreshold || Math.abs(y - hotSpot) >= dragThreshold)) {
            dragging = true;
			drawing.getRenderer().addOverlay(painter, false);
		}
		return dragging;
	}

	@Override
	public final void press(MouseEvent event) {
		// The inherited fields cursorSize and hotSpot are reused for the press point;
		// ZoomRectPainter reads them as the rectangle's anchor.
		cursorSize = event.getX();
        hotSpot = event.getY();
		curX = cursorSize;
        curY = hotSpot;
		// Each press starts undragged, so a short click never shows the overlay.
		dragging = false;
    }

	@Override
	public final void drag(MouseEvent event) {
		curX = event.getX();
        curY = event.getY();
		if (checkDragStarted(curX, curY))
            drawing.fireTransformChanged(false);
	}

	@Override
	public final void release(MouseEvent event) {
		curX = event.getX();
        curY = event.getY();
		// A release still within the threshold zooms nothing. If this release first crosses it,
		// the overlay is added and removed again right away.
		if (checkDragStarted(curX, curY)) {
			// Remove the rubber band before zooming
			drawing.getRenderer().removeOverlay(painter, false);
			final Rectangle rectangle = new Rectangle(
					Math.min(cursorSize, curX), Math.min(hotSpot, curY),
					Math.abs(curX - cursorSize), Math.abs(curY - hotSpot)
			);
			// The animator receives the inverse of zoomIn.
			final ZoomAnimator zoomAnimator = new ZoomAnimator(drawing, rectangle, !zoomIn);
			zoomAnimator.start();
		}
	}

	@Override
	public final boolean activate() {
		if (super.activate()) {
			drawing.setCursor2(ViewModel.ZOOM_CURSOR);
			drawing.setStatus("msgScaleInfo");
			return true;
		}
       return false;
	}

	@Override
	public final boolean execute() {
		// This tool acts only through mouse events.
		return false;
	}
}
