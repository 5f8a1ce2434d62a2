/*
 * Holds the zoom, fractional center and rotation of a 2D view over a host Controller's content,
 * and turns mouse, wheel and scroll-bar input into changes of them. Every change of zoom or center
 * goes through setValues2, which clamps zoom, fires the transform change (repaint plus Updatable
 * listeners), optionally rewrites the scroll bars and optionally pushes a ViewState onto the undo
 * history. setRotation and update take the content extent and the fit scale baseScale from the
 * host. getViewTransform maps content to pixels and screenToWorldRaw maps back. Overlay painting,
 * picking results, view listeners and state save/load are passed between the host and registered
 * listeners.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZoomPanHandler implements MouseListener, MouseMotionListener, OverlayPainter, ZoomPanView {
    /**
     * Evaluated once at class load. It is true only on a Windows Netscape 1.1 runtime, where
     * paint draws the rubber band twice.
     */
    private static final boolean isOldWindowsNetscape =
            System.getProperty("os.name").startsWith("Win")
                    && System.getProperty("java.vendor").startsWith("Netscape")
                    && System.getProperty("java.version").startsWith("1.1");

    /**
     * Supplies the component, content extent and size, and is asked to repaint after each
     * transform change.
     */
    private Controller host;
    private Axis horizontalScrollBar;
    private Axis verticalScrollBar;
    private Dimension viewSize;
    /**
     * Margin divisor on the fit scale: at zoom 1 the content fills 1/1.05, about 95%, of the
     * tighter view dimension.
     */
    private double zoomStep = 1.05D;
    /**
     * Pixels per content unit that fit the whole extent of the current rotation at zoom 1;
     * recomputed by setRotation and setViewSize.
     */
    private double baseScale;
    /**
     * Copy of zoom set by setValues2; the effective pixels per unit are baseScale / scale, so
     * larger values show more content.
     */
    private double scale;
    /**
     * View middle as fractions of the extent: x from contentMin.x rightwards, y from contentMax.y
     * downwards; 0.5, 0.5 is the middle.
     */
    private Point2D2 center = new Point2D2();
    /**
     * Bounds of the host's extent in the frame of the current rotation; zero vectors while the
     * host has no valid extent.
     */
    private Vector3d contentMin;
    private Vector3d contentMax;
    private Vector22 contentExtent = new Vector22();
    private double rotation = 0;
    private boolean panEnabled = true;
    /**
     * Fraction of the extent visible per axis (1 shows all, 0.5 shows half at double size); the
     * scroll-bar listeners read it with centerX and centerY, which mirror center.
     */
    protected double zoom = 1.0D;
    protected double centerX = 0.5D;
    protected double centerY = 0.5D;
    /**
     * Bits tested against AWT button masks: 0x10 (button 1) draws a rubber-band zoom, 0x8 (button
     * 2) pans, 0x4 (button 3) calls redoView on release; bit 0x8000 turns the wheel handler on at
     * construction. The default 32796 is 0x801C, so all four are set.
     */
    private int modifierMask = 32796;
    /**
     * Rubber band in view pixels from the press point; width and height go negative when dragged
     * up or left, and null means none.
     */
    private Rectangle selectionRect = null;
    /**
     * Press point for the rubber band; while panning, the point of the last drag event.
     */
    private final Point dragOrigin = new Point(0, 0);
    private final UndoRedoStack history = new UndoRedoStack();
    private Color selectionColor = Color.red;
    private final List painters = new LinkedList<>();
    private final List viewListeners = new LinkedList<>();
    private AdjustmentListener horizontalListener, verticalListener;
    private long animationDuration = 500;
    /**
     * Extent matching the current rotation; pickPoint returns null while it is null.
     */
    private Extent currentRotationTransform;
    private final ZoomWheelListener wheelHandler;
    private final Collection overlayListeners = new LinkedList<>();
    /**
     * Half side, in pixels, of the square pickAt selects.
     */
    private double pickRadius = 2.0D;
    private MessageSink statusListener;
    private final Collection transformListeners = new LinkedList<>();
    /**
     * Last transform announced to transformListeners, so they run only when the matrix changes.
     */
    private AffineMatrix3 lastTransform;
    private ViewSelector cursorHelper;

    public ZoomPanHandler(Controller host, Axis horizontalBar, Axis verticalBar) {
        this(host, null, horizontalBar, verticalBar);
    }

    /**
     * The bars and their listeners are set before update, because update writes
     * the bars' values through setValues2.
     */
    private ZoomPanHandler(Controller host, MessageSink statusSink, Axis horizontalBar, Axis verticalBar) {
        this.host = host;
        this.statusListener = null;
        Component component = this.host.getComponent();

        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        this.wheelHandler = new ZoomWheelListener(this);
        // Wheel zoom is on only while bit 0x8000 of the mask is set; the default mask has it.
        this.wheelHandler.setEnabled((this.modifierMask & 0x8000) != 0);
        component.addMouseWheelListener(this.wheelHandler);

        this.horizontalScrollBar = horizontalBar;
        this.verticalScrollBar = verticalBar;

        // The vertical bar gets the listener that writes centerY and the horizontal bar the one
        // that writes centerX, the same pairing updateScrollBar uses when it detaches them.
        if (this.verticalScrollBar != null) {
            this.horizontalListener = new HorizontalScrollListener(this);

            this.verticalScrollBar.addAdjustmentListener(this.horizontalListener);
        }
        if (this.horizontalScrollBar != null) {
            this.verticalListener = new VerticalScrollListener(this);

            this.horizontalScrollBar.addAdjustmentListener(this.verticalListener);
        }
        // Reads extent and size from the host and seeds the cleared history with the zoom-1,
        // centered state.
        update();

        // Registered with the host after update, so the scales are already computed when the host
        // holds this view.
        this.host.addOverlay(this, false);
        this.host.setZoomPanView(this, false);

        this.cursorHelper = new InteractionHandler(this);
    }

    /**
     * With s = baseScale / scale, x maps to s·x and y to −s·y (y up in content, down on screen),
     * shifted so the content point at the center fractions lands on the view middle, then composed
     * with the rotation. Example: s = 2, contentMin.x 0, extent 100, center.x 0.5, width 200:
     * content x 50 lands on pixel 100.
     */
    public final AffineMatrix3 getViewTransform() {
        return (new AffineMatrix(baseScale / scale, 0.0D, -baseScale / scale * (contentMin.x + center.x * contentExtent.x) + viewSize.width / 2.0D,
                0.0D, -baseScale / scale, baseScale / scale * (contentMax.y - center.y * contentExtent.y) + viewSize.height / 2.0D))
                .multiply(TransformWrapper.rotation(rotation));
    }

    /**
     * Same layout as getViewTransform, but the fit scale is recomputed for the rectangle and
     * offset by its origin; current center, zoom and rotation still apply, and the local zoom
     * shadows the field. Example: rect 400×200, extent 100×100: 4 > 2, so height limits and the
     * fit is 2 / 1.05 ≈ 1.9 px per unit.
     */
    public final AffineMatrix3 getTransformForRect(Rectangle2D rect) {
        double zoom;
        if (rect.getWidth() / contentExtent.x > rect.getHeight() / contentExtent.y)
            zoom = rect.getHeight() / contentExtent.y / zoomStep;
        else zoom = rect.getWidth() / contentExtent.x / zoomStep;
        return (new AffineMatrix(zoom / scale, 0.0D, -zoom / scale * (contentMin.x + center.x * contentExtent.x) + rect.getWidth() / 2.0D + rect.getX(),
                0.0D, -zoom / scale, zoom / scale * (contentMax.y - center.y * contentExtent.y) + rect.getHeight() / 2.0D + rect.getY()))
                .multiply(TransformWrapper.rotation(rotation));
    }

    /**
     * Moves the content point now at the view middle to the rectangle's center, scaled by zoom
     * with y flipped and turned by the rotation. Needs pickPoint to return a point, which it does
     * only once a rotation extent exists.
     */
    public final AffineMatrix3 getTransformForRectZoom(Rectangle2D rect, double zoom) {
        Dimension dimension = this.host.getSize();
        Point2D2 viewCenter = pickPoint(0.5D * dimension.width, 0.5D * dimension.height);
        double cx = rect.getCenterX();
        double cy = rect.getCenterY();
        AffineMatrix3 translation = AffineMatrix.translation(cx, cy);
        return translation.multiply(TransformWrapper.scaling(zoom, -zoom)).multiply(TransformWrapper.rotation(rotation))
                .multiply(AffineMatrix.translation(-viewCenter.getX(), -viewCenter.getY()));
    }

    /**
     * Rotates the view by rotationDelta about the screen point: pan the point to the middle, pick
     * its content point, change the rotation (which rebuilds extent and baseScale), move that
     * point into the new rotated frame, then pan back. Only the final pan uses z for history.
     */
    public final void setViewCenter(double rotationDelta, Point2D2 point, boolean z) {
        double dx = (point.x - this.viewSize.width / 2.0D);
        double dy = (point.y - this.viewSize.height / 2.0D);
        panBy(-dx, -dy, false);
        Point2D2 point2 = pickPoint(this.viewSize.width / 2.0D, this.viewSize.height / 2.0D);
        // Skipped when no rotation extent exists yet; the two pans then cancel out.
        if (point2 != null) {
            double oldBase = this.baseScale;
            setRotation(this.rotation + rotationDelta);
            TransformWrapper.rotation(rotation).transform(point2);
            // Keeps the on-screen magnification: baseScale / newZoom equals oldBase / scale, e.g.
            // old base 4, new base 3, scale 1 gives newZoom 0.75 and 4 px per unit before and
            // after.
            double newZoom = this.scale * this.baseScale / oldBase;
            setValues2(newZoom, (point2.x - this.contentMin.x) / this.contentExtent.x, (this.contentMax.y - point2.y) / this.contentExtent.y, true, false);
        }

        panBy(dx, dy, z);
    }

    public final void zoomToRect(Rectangle2D rect, boolean zoomOut, boolean animated) {
        // Rectangles of 2 px or less in both sides count as clicks and are ignored.
        if (Math.abs(rect.getWidth()) > 2.0D || Math.abs(rect.getHeight()) > 2.0D) {
            // Works on a copy so the caller's rectangle is not clipped.
            rect = (Rectangle2D) rect.clone();
            clampRect(rect);

            double width = Math.abs(rect.getWidth());
            double height = Math.abs(rect.getHeight());
            double cx = rect.getX() + rect.getWidth() / 2.0D;
            double cy = rect.getY() + rect.getHeight() / 2.0D;
            // The larger side ratio keeps the whole rectangle visible: view 400×300, rect 100×50
            // gives max(0.25, 0.167) = 0.25, so zoom shrinks to a quarter (4× larger); zoomOut
            // uses 4 instead.
            double zoom = width / viewSize.width > height / viewSize.height ? (width / viewSize.width) : (height / viewSize.height);
            if (zoomOut) zoom = 1.0D / zoom;

            // The pixel offset of the rectangle's center from the view middle is turned into an
            // extent fraction via scale / baseScale and added to the center; y adds too because
            // center.y counts downwards. The last flag pushes history.
            setValues2(zoom * this.scale, this.center.x + (cx - viewSize.width / 2.0D) / contentExtent.x * scale / baseScale,
                    this.center.y + (cy - viewSize.height / 2.0D) / contentExtent.y * scale / baseScale, true, animated);
        }
    }

    /**
     * The only writer of zoom and center; clamps zoom to [1e-20, 1e20] but not the centers, fires
     * the transform change, rewrites the bars when z is set and pushes the new state when hist is
     * set.
     */
    protected final void setValues2(double zoom, double dx, double dy, boolean z, boolean hist) {
        Debug.a("setValues(" + zoom + "," + dx + "," + dy + "," + z + "," + hist + ")");
        this.zoom = zoom;
        if (this.zoom <= 1.0E-20D) this.zoom = 1.0E-20D;
        else if (this.zoom >= 1.0E20D) this.zoom = 1.0E20D;

        this.centerX = dx;
        this.centerY = dy;

        // scale and center feed the transforms; zoom, centerX and centerY are what the scroll
        // listeners and history read.
        this.scale = this.zoom;
        this.center.x = dx;
        this.center.y = dy;

        fireTransformChanged(true);

        // Scroll listeners pass false here, so a bar drag is not written back into the bar.
        if (z) {
            updateScrollBar(this.horizontalScrollBar, this.verticalListener, this.zoom, dx);
            updateScrollBar(this.verticalScrollBar, this.horizontalListener, this.zoom, dy);
        }
        // Pushed after all fields change, so the history holds the new state.
        if (hist) pushHistoryState();
    }

    /**
     * Clips the rectangle to the view: x −10, width 50 becomes x 0, width 40; with view width 400,
     * x 380, width 50 becomes width 20. Works on a copy of the view size.
     */
    private void clampRect(Rectangle2D rect) {
        Dimension dimension = new Dimension(this.viewSize);
        double x = rect.getX();
        double y = rect.getY();
        double width = rect.getWidth();
        double height = rect.getHeight();

        if (x < 0.0D) {
            width += x;
            x = 0.0D;
        }
        if (y < 0.0D) {
            height += y;
            y = 0.0D;
        }
        if (x + width > dimension.width) width = (dimension.width - x);
        if (y + height > dimension.height) height = (dimension.height - y);

        rect.setRect(x, y, width, height);
    }

    /**
     * Ignores the new origin and rebuilds everything through update, which also clears the
     * history.
     */
    public final void onAdjustment(int newOrigin) {
        update();
    }

    /**
     * Full reset: reloads extent and size from the host, clears the undo history, sets rotation 0
     * and returns to zoom 1 at the middle, pushing that as the first state.
     */
    public final void update() {
        Extent extent = host.getExtent();
        if (extent == null || !extent.isValid()) {
            this.contentMin = new Vector3d();
            this.contentMax = new Vector3d();
        } else {
            this.contentMin = extent.getMin();
            this.contentMax = extent.getMax();
        }
        // With an invalid extent both bounds are zero, so the span is zero too.
        this.contentExtent = contentMax.minus(contentMin);
        Debug.e("extent=%0", contentExtent);
        this.viewSize = this.host.getSize();
        this.history.clear();
        setRotation(0.0D);

        setValues2(1.0D, 0.5D, 0.5D, true, true);
        // Repeats the notification; listeners run again only if the matrix differs from the one
        // just sent.
        fireTransformChanged(true);
    }

    /**
     * Picks the host's plain extent at angle 0 and its rotated extent otherwise, and keeps it for
     * pickPoint. An invalid extent zeroes the bounds but keeps the previous span and baseScale.
     */
    private void setRotation(double angle) {
        this.rotation = angle;
        if (rotation == 0.0D) this.currentRotationTransform = host.getExtent();
        else this.currentRotationTransform = host.getRotatedExtent(rotation);

        if (currentRotationTransform == null || !currentRotationTransform.isValid()) {
            this.contentMin = new Vector3d();
            this.contentMax = new Vector3d();
        } else {
            this.contentMin = currentRotationTransform.getMin();
            this.contentMax = currentRotationTransform.getMax();

            this.contentExtent = contentMax.minus(contentMin);
            // Fits the tighter dimension: view 800×400, extent 100×100: 8 > 4, so baseScale = 4 /
            // 1.05 ≈ 3.81 px per unit.
            if (viewSize.width / contentExtent.x > viewSize.height / contentExtent.y)
                this.baseScale = viewSize.height / contentExtent.y / zoomStep;
            else this.baseScale = viewSize.width / contentExtent.x / zoomStep;
        }
    }

    /**
     * On a real size change only the fit scale is recomputed, from the new size before it is
     * stored; zoom and center fractions stay as they were.
     */
    public final void setViewSize(Dimension size) {
        if (!size.equals(this.viewSize)) {
            if (size.width / contentExtent.x > size.height / contentExtent.y)
                this.baseScale = size.height / contentExtent.y / zoomStep;
            else this.baseScale = size.width / contentExtent.x / zoomStep;
            this.viewSize = size;
            fireTransformChanged(true);
        }
    }

    /**
     * true repaints the whole view and calls each transform listener only when the view matrix
     * changed since the last call; false repaints only the overlay, as for the rubber band.
     */
    public final void fireTransformChanged(boolean viewChanged) {
        if (viewChanged) {
            host.repaintView();

            AffineMatrix3 newTransform = getViewTransform();
            if (!newTransform.equals(this.lastTransform)) {
                this.lastTransform = newTransform;
                for (Object obj : this.transformListeners) ((Updatable) obj).update();
            }
        } else host.repaintOverlay();
    }

    /**
     * Detaches the listener while setting values, so the programmatic change is not fed back into
     * setValues2 as a new history entry.
     */
    private static void updateScrollBar(Axis scroll, AdjustmentListener handler, double zoom, double center) {
        if (scroll != null) {
            scroll.removeAdjustmentListener(handler);
            // Used when the visible window [center − zoom/2, center + zoom/2] lies inside [0, 1]:
            // range 1000, zoom 0.25, center 0.5 gives value 375 and visible 250, which the
            // listener maps back to (375 + 125) / 1000 = 0.5.
            if (zoom < 1.0D && center - zoom / 2.0D >= 0.0D && center + zoom / 2.0D <= 1.0D) {
                int range = scroll.getMaximum() - scroll.getMinimum();
                scroll.setValues((int) (range * (center - zoom / 2.0D)), (int) (range * zoom), scroll.getMinimum(), scroll.getMaximum());
            } else
                scroll.setValues(0, scroll.getMaximum(), scroll.getMinimum(), scroll.getMaximum());
            scroll.addAdjustmentListener(handler);
        }
    }

    public void mouseDragged(MouseEvent event) {
        // Reports the content point under the cursor, then grows the rubber band or pans,
        // depending on the mask bit the button matches; no modifiers count as button 1 (16).
        fireCenterChanged(pickPoint(event.getX(), event.getY()));
        int modifiers = event.getModifiers();
        if (modifiers == 0) modifiers = 16;
        if ((this.modifierMask & 0x10 & modifiers) != 0) {
            if (this.selectionRect == null)
                this.selectionRect = new Rectangle(this.dragOrigin.x, this.dragOrigin.y, event.getX() - this.dragOrigin.x, event.getY() - this.dragOrigin.y);
            else {
                this.selectionRect.width = event.getX() - this.dragOrigin.x;
                this.selectionRect.height = event.getY() - this.dragOrigin.y;
            }
            clampRect(this.selectionRect);
            // Only the overlay repaints; the view transform is unchanged.
            this.host.repaintOverlay();
        } else if ((this.panEnabled) && ((this.modifierMask & 0x8 & modifiers) != 0)) {
            // Pans by the step since the last event without history; moving the origin afterwards
            // keeps each step incremental.
            panBy(event.getX() - this.dragOrigin.x, event.getY() - this.dragOrigin.y, false);
            this.dragOrigin.x = event.getX();
            this.dragOrigin.y = event.getY();
        }
    }

    public void mouseMoved(MouseEvent event) {
        fireCenterChanged(pickPoint(event.getX(), event.getY()));
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent event) {

        mouseMoved(event);
    }

    /**
     * Records the press point for the rubber band or the pan; panning also switches to the pan
     * cursor.
     */
    public void mousePressed(MouseEvent event) {
        int modifiers = event.getModifiers();
        if (modifiers == 0) modifiers = 16;
        if ((this.modifierMask & 0x10 & modifiers) != 0) {
            this.dragOrigin.x = event.getX();
            this.dragOrigin.y = event.getY();
        } else if ((this.panEnabled) && ((this.modifierMask & 0x8 & modifiers) != 0)) {
            this.dragOrigin.x = event.getX();
            this.dragOrigin.y = event.getY();

            this.host.getComponent().setCursor(PAN_CURSOR);
        }
    }

    public void mouseReleased(MouseEvent event) {
        int modifiers = event.getModifiers();
        if (modifiers == 0) modifiers = 16;
        // Branches are tried in order: a pending rubber band is animated into a zoom, button 3
        // redoes, a pan button with panning off undoes, and with panning on the last step is
        // panned with history. The cursor is reset in every case.
        if (((this.modifierMask & 0x10 & modifiers) != 0) && (this.selectionRect != null)) {
            ZoomAnimator animator = new ZoomAnimator(this, this.selectionRect, false);
            // Cleared before the animator starts, so paint no longer draws the band.
            this.selectionRect = null;
            animator.start();
        } else if ((this.modifierMask & 0x4 & modifiers) != 0) {
            redoView();
        } else if ((!this.panEnabled) && ((this.modifierMask & 0x8 & modifiers) != 0)) {
            undoView();
        } else if ((this.panEnabled) && ((this.modifierMask & 0x8 & modifiers) != 0)) panBy(event.getX() - this.dragOrigin.x, event.getY() - this.dragOrigin.y, true);

        this.host.getComponent().setCursor(DEFAULT_CURSOR);
    }

    private void panBy(double dx, double dy, boolean z) {
        // Turns a pixel offset into center fractions: the content difference between screen (dx,
        // dy) and (0, 0), divided by the extent. With 2 px per unit and extent 100, dx 20 is 10
        // units, so center.x drops by 0.1 and content follows the mouse; y adds because world y
        // points up and center.y down.
        Point2D2 point2 = screenToWorldRaw(0.0D, 0.0D);
        Point2D2 point1 = screenToWorldRaw(dx, dy);
        Bounds delta = point1.subtract(point2);
        delta.x = (delta.x / this.contentExtent.x);
        delta.y = (delta.y / this.contentExtent.y);

        setValues2(this.zoom, this.center.x - delta.x, this.center.y + delta.y, true, z);
        // Marks a drag in progress while no history is pushed.
        host.setDragging(!z);
        // Repaints again after the host's dragging flag has changed.
        fireTransformChanged(true);
    }

    public void mouseExited(MouseEvent event) {
        // Null tells view listeners the cursor has no content position.
        fireCenterChanged(null);
    }

    public final void setAnimationEnabled(boolean enabled) {
        this.wheelHandler.setAnimated(enabled);
    }

    public final boolean isAnimationEnabled() {
        return this.wheelHandler.isAnimated();
    }

    public final void addUndoStateListener(UndoStateListener l) {
        this.history.addListener(l);
    }

    public final boolean canUndo() {
        // Reports the history's canRedo because undoView takes its state from history.redo;
        // canRedo pairs canUndo with redoView the same way.
        return this.history.canRedo();
    }

    public final boolean canRedo() {
        return this.history.canUndo();
    }

    public final void undoView() {
        // A null state means no step was available. Rotation is restored first so extent and
        // baseScale fit the stored angle before zoom and center apply; nothing is pushed, so
        // stepping leaves the history intact.
        ViewState view = (ViewState) this.history.redo();
        if (view != null) {
            setRotation(view.rotation);
            setValues2(view.zoom, view.x, view.y, true, false);
        }
    }

    public final void redoView() {
        ViewState view = (ViewState) this.history.undo();
        if (view != null) {
            setRotation(view.rotation);
            setValues2(view.zoom, view.x, view.y, true, false);
        }
    }

    private void pushHistoryState() {
        this.history.push(new ViewState(this.zoom, this.center.x, this.center.y, this.rotation));
    }

    /**
     * Scales the visible fraction around the current center, with history; factor 2 shows twice as
     * much, 0.5 half.
     */
    public final void zoomTo(double factor) {
        setValues2(this.zoom * factor, this.center.x, this.center.y, true, true);
    }

    public final void zoomAt(double factor, Point point, boolean animated) {
        // Keeps the content under the point fixed: with p its center fraction, the new center is p
        // − factor·(p − center). Example: p 0.8, center 0.5, factor 0.5 gives 0.65, and the halved
        // distance matches the halved visible fraction. The last flag pushes history.
        Point2D2 point2 = screenToWorldRaw(point.x, point.y);
        point2.x = (point2.x - this.contentMin.x) / this.contentExtent.x;
        point2.y = (this.contentMax.y - point2.y) / this.contentExtent.y;
        setValues2(this.zoom * factor, point2.x - factor * (point2.x - this.center.x), point2.y - factor * (point2.y - this.center.y), true, animated);
    }

    public final void paint(Graphics graphics, Dimension dimension, boolean animating) {
        // Draws the band only once a side exceeds 2 px, the threshold zoomToRect uses, turning
        // negative sizes from up or left drags into a positive rectangle.
        if ((this.selectionRect != null) && ((Math.abs(this.selectionRect.width) > 2) || (Math.abs(this.selectionRect.height) > 2))) {
            graphics.setColor(this.selectionColor);
            int x = this.selectionRect.x;
            int y = this.selectionRect.y;
            int width = this.selectionRect.width;
            int height = this.selectionRect.height;
            if (width < 0) {
                x += width;
                width = -width;
            }
            if (height < 0) {
                y += height;
                height = -height;
            }
            graphics.drawRect(x, y, width, height);
            if (isOldWindowsNetscape) graphics.drawRect(x, y, width, height);
        }
    }

    /**
     * Adds the texts among the items the host draws.
     */
    public final void collectLabels(Collection labels) {
        Collection all = new LinkedList();
        this.host.collectAll(all);
        for (Object item : all) {
            if (item instanceof Labeled) labels.add(item);
        }
    }

    /**
     * A 2D view has only the plan view ('z'); it is shown whole. Other axes are ignored.
     */
    public final void showView(char axis) {
        if (axis == 'z') {
            resetView();
        }
    }

    /**
     * Unlike update, keeps rotation and history: setRotation with the current angle re-reads the
     * host's extent and baseScale, then the view returns to zoom 1 at the middle and that state is
     * pushed.
     */
    public final void resetView() {
        setRotation(this.rotation);

        setValues2(1.0D, 0.5D, 0.5D, true, true);
    }

    /**
     * Inverse of getViewTransform without its rotation, giving coordinates in the rotated extent's
     * frame; the local scale shadows the field and is pixels per unit. Example: 2 px per unit,
     * contentMin.x 0, extent 100, center.x 0.5, width 200: pixel 100 gives (100 + 100 − 100) / 2 =
     * 50.
     */
    private Point2D2 screenToWorldRaw(double screenX, double screenY) {
        double scale = baseScale / this.scale;
        double worldX = (screenX + scale * (contentMin.x + center.x * contentExtent.x) - viewSize.width / 2.0D) / scale;
        double worldY = (-screenY + scale * (contentMax.y - center.y * contentExtent.y) + viewSize.height / 2.0D) / scale;
        return new Point2D2(worldX, worldY);
    }

    /**
     * Undoes the rotation to return content coordinates; null until setRotation has found an
     * extent.
     */
    public final Point2D2 pickPoint(double screenX, double screenY) {
        if (currentRotationTransform != null) {
            Point2D2 point = screenToWorldRaw(screenX, screenY);
            TransformWrapper.rotation(-rotation).transform(point);
            return point;
        }
        return null;
    }

    public final void paintPainters(Graphics2D g2, AffineMatrix3 CTM) {
        paintOverlay(new Java2DRenderer(g2), CTM);
    }

    /**
     * Each painter must be a ModelUnitListener; they draw in the order setPainters supplied.
     */
    public final void paintOverlay(Painter g, AffineMatrix3 CTM) {
        // the painters are the paper actions of the view
        for (Object painter : this.painters) {
            ((ModelUnitListener) painter).paint(g, CTM);
        }
    }

    /**
     * Read-only view that follows later setPainters calls.
     */
    public final Collection getPainters() {
        return Collections.unmodifiableCollection(this.painters);
    }

    /**
     * A listener already registered is not added twice; the fire methods call listeners in
     * registration order.
     */
    public final void addViewListener(Camera listener) {
        if (!this.viewListeners.contains(listener)) this.viewListeners.add(listener);
    }

    protected void fireCenterChanged(Point2D2 point) {
        for (Object listener : this.viewListeners) ((Camera) listener).centerChanged(point);
    }

    protected final void fireZoomChanged(Point2D2 center, double relZoom, boolean animating) {
        for (Object listener : this.viewListeners) ((Camera) listener).zoomChanged(center, relZoom, animating);
    }

    public final void setAnimationDuration(long duration) {
        // Negative durations are clamped to 0.
        if (duration < 0L) duration = 0L;
        this.animationDuration = duration;
    }

    public final ReduceMode getHostCanvas() {
        return this.host.getReduceMode();
    }

    public final void setHostCanvas(ReduceMode newCanvas) {
        this.host.setReduceMode(newCanvas);
    }

    public final void addListener(ItemArrayListener irl) {
        // Listeners receive each selectRect result; one added twice is called twice.
        this.overlayListeners.add(irl);
    }

    public final void removeListener(ItemArrayListener irl) {
        this.overlayListeners.remove(irl);
    }

    public final void pickAt(Point point) {
        // Selects a square of side 2·pickRadius around the point: with the default 2, a 4×4 px box
        // from (x − 2, y − 2).
        selectRect(new Rectangle2D.Double(point.x - this.pickRadius, point.y - this.pickRadius, 2.0D * this.pickRadius, 2.0D * this.pickRadius));
    }

    public final void setPickRadius(double pickRadius) {
        this.pickRadius = pickRadius;
    }

    public final double getPickRadius() {
        return this.pickRadius;
    }

    public final void selectRect(Rectangle2D rect) {
        // Asks the host for items under the screen rectangle and hands the same array to every
        // listener.
        LayerItem[] items = host.findItems(rect);
        for (Object listener : this.overlayListeners) ((ItemArrayListener) listener).onResults(items);
    }

    public final void setCursor2(Cursor cursor) {
        this.host.getComponent().setCursor(cursor);
    }

    public final Cursor getCursor2() {
        return this.host.getComponent().getCursor();
    }

    public final void setStatus(String text) {
        // Text is dropped while no status sink is set.
        if (this.statusListener != null) this.statusListener.write(text);
    }

    public final Color getSelectionColor() {
        return this.selectionColor;
    }

    public final void panByInt(int dx, int dy, boolean animated) {
        // The third flag is panBy's history flag.
        panBy(dx, dy, animated);
    }

    public final void setHostFlag(boolean value) {
        host.setDragging(value);
    }

    public final void setActive(boolean active) {
        // Only true acts, repainting the overlay; false does nothing.
        if (active) fireTransformChanged(false);
    }

    public final Controller getRenderer() {
        return this.host;
    }

    /**
     * The content-to-screen transform with the view's rotation, which the pick highlight draws
     * with onto the view's pixels.
     */
    public final AffineMatrix3 getRotation2() {
        return getViewTransform();
    }

    public final Dimension getViewSize() {
        // The host's live size, which can differ from the cached viewSize until setViewSize runs.
        return this.host.getSize();
    }

    public final void refreshView() {
        // Only records the current state in the history; nothing repaints.
        pushHistoryState();
    }

    public final long getHostTime() {
        return this.host.getDrawTime();
    }

    public final long getAnimationDuration() {
        return this.animationDuration;
    }

    public final void addTransformListener(Updatable l) {
        this.transformListeners.add(l);
    }

    public final void removeTransformListener(Updatable l) {
        this.transformListeners.remove(l);
    }

    public final void setPainters(Collection painters) {
        // Keeps its own copy for paintOverlay and passes the same collection on to the host.
        this.painters.clear();
        this.painters.addAll(painters);
        host.setPainters(painters);
    }

    public final void saveState(OutputStream stream) throws IOException {
        // Writes the history's current entry through a fresh object stream; the stream is flushed
        // but left open for the caller.
        ObjectOutputStream out = new ObjectOutputStream(stream);
        out.writeObject(this.history.current());
        out.flush();
    }

    /**
     * Applies a saved ViewState: the one ViewBase's settings keep, or the one loadState reads.
     */
    public final void restoreState(Object state) {
        ViewState view = (ViewState) state;
        // Rotation first, so zoom and center apply to the matching extent; the restored state is
        // pushed onto the history.
        setRotation(view.rotation);
        setValues2(view.zoom, view.x, view.y, true, true);
    }

    public final void loadState(InputStream stream) throws IOException {
        // Reads one object and applies it through restoreState; any class other than ViewState,
        // and any proxy, is refused with InvalidClassException when its class is resolved, before
        // the object is built. The stream is not closed here.
        ObjectInputStream in = new ObjectInputStream(stream) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!ViewState.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in view info");
                }
                return super.resolveClass(desc);
            }

            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in view info");
            }
        };
        try {
            ViewState view = (ViewState) in.readObject();
            restoreState(view);
            return;
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as IOException keeping only its message.
            throw new IOException("Cannot view info from stream: " + e.getMessage());
        }
    }

    public final ViewSelector getController() {
        return this.cursorHelper;
    }

    public final double getEffectiveScale() {
        // Pixels per content unit, or 0 while the host is not ready; baseScale 4 at zoom 0.5 gives
        // 8.
        if (host.isReady()) return baseScale / scale;
        else return 0.0D;
    }

    public final Iterable getEntries() {
        // Builds a new list with one entry per host entity, from its attributes and drawable, in
        // the order the host iterates them.
        List result = new LinkedList();
        for (Object obj : this.host.getEntities()) {
            Entity2 entity = (Entity2) obj;
            result.add(EntityEntry.create(entity.getAttributes(), entity.getDrawable()));
        }

        return result;
    }
}
