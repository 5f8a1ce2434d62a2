package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The camera of a 3D view: rotation, pan offsets, zoom, perspective and view angle. It builds the
 * model-to-screen transform the drawing view renders with, keeps a view history and picks the
 * item under a mouse click.
 */
public class ViewWindow implements ViewController, MouseListener, MouseMotionListener {
    /** Property fired with the perspective flag. */
    static final String PROP_PERSPECTIVE = "ProjectionManipulator.Perspective";
    /** Property fired with the view angle. */
    static final String PROP_VIEW_ANGLE = "ProjectionManipulator.ViewAngle";
    /** Property fired when the drawing turns flat (2D) or not. */
    static final String PROP_FLATNESS = "BMC3D_FLATNESS";
    /** Property fired with the in-plane rotation. */
    static final String PROP_ROTATION = "ProjectionManipulator.Rotation";
    /** Share of the view the fitted drawing fills. */
    private static final double FIT_MARGIN = 1.05;

    protected final ViewController2 owner;
    /** The drawing view this camera serves. */
    final BaseDrawingView view;
    private final MessageSink sink;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final UndoRedoStack history = new UndoRedoStack();
    private final List layouts = new ArrayList();
    private final Collection modelListeners = new LinkedList();
    private final Collection pickListeners = new LinkedList();

    /** Orientation of the model. */
    Rotation rotation = new Rotation();
    /** Orientation and trackball point when a rotation drag started. */
    Rotation pressRotation;
    Vector22 pressPoint;
    /** Speed of distance changes by dragging. */
    double distanceFactor = 1.0;
    /** The selector of standard views and drawings; built by subclasses. */
    protected ViewComboBoxModel comboBoxModel;

    private boolean perspective;
    private double viewAngle = Math.toRadians(40.0);
    private double distance = 2.0;
    private double zoom = 1.0;
    private double offsetX;
    private double offsetY;
    private double planeRotation;
    private boolean snapEnabled;
    private boolean showPoints;
    private boolean flatness;
    private double pickRadius = 2.0;
    private Vector3d center = new Vector3d();
    private double radius = 1.0;
    private Dimension size = new Dimension();
    private boolean initialShown;
    private String[] groupNames = new String[0];

    public ViewWindow(ViewController2 owner, BaseDrawingView view, MessageSink sink) {
        this(owner, view, sink, true);
    }

    /**
     * @param perspective whether the view starts with a perspective projection
     */
    public ViewWindow(ViewController2 owner, BaseDrawingView view, MessageSink sink, boolean perspective) {
        this.owner = owner;
        this.view = view;
        this.sink = sink;
        this.perspective = perspective;
        view.setController(this);
        final Component component = view.getComponent();
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addComponentListener(new ComponentShownListener(this, component));
        this.endDrag();
    }

    // == Model ================================================================

    public final void setLayoutSet(LayoutSet layoutSet) {
        this.layouts.clear();
        if (layoutSet != null) {
            this.layouts.add(layoutSet);
        }
        this.showActive();
    }

    /**
     * Adds a further set of drawings to the view.
     */
    public final void addViewListener(ViewListener listener) {
        if (listener != null && !this.layouts.contains(listener)) {
            this.layouts.add(listener);
            this.showActive();
        }
    }

    /**
     * Takes the names of the layer groups of the layer model (one group per loaded file).
     */
    public final void addViewListener(String[] groupNames) {
        this.groupNames = groupNames != null ? (String[]) groupNames.clone() : new String[0];
    }

    public final String[] getGroupNames() {
        return (String[]) this.groupNames.clone();
    }

    /**
     * The sets of drawings shown (ViewListener).
     */
    public final Collection getViewListeners() {
        return Collections.unmodifiableList(this.layouts);
    }

    /**
     * Shows the given drawing of the shown set.
     */
    public final void setActiveDrawing(Drawing drawing) {
        for (Object o : this.layouts) {
            if (o instanceof LayoutSet) {
                ((LayoutSet) o).setActiveDrawing(drawing);
            }
        }
        this.view.setDrawing(drawing);
        this.fitToDrawing();
        this.resetView();
    }

    private void showActive() {
        final Drawing drawing = this.layouts.isEmpty() ? null : ((ViewListener) this.layouts.get(0)).getActiveDrawing();
        this.view.setDrawing(drawing);
        this.fitToDrawing();
        this.history.clear();
        this.resetView();
        for (Object l : new ArrayList(this.modelListeners)) {
            ((ModelChangeListener) l).onChanged();
        }
    }

    /**
     * Takes center and size of the shown drawing; a flat drawing allows only top and bottom views.
     */
    private void fitToDrawing() {
        final Drawing drawing = this.view.getDrawing();
        final Extent bounds = drawing != null ? drawing.getModelBounds() : null;
        if (bounds != null && bounds.isValid()) {
            this.center = bounds.getCenter();
            this.radius = bounds.getSize().length() / 2;
            if (this.radius <= 0.0) {
                this.radius = 1.0;
            }
            this.setFlatness(drawing.is2D());
        } else {
            this.center = new Vector3d();
            this.radius = 1.0;
        }
    }

    private void setFlatness(boolean flat) {
        final boolean old = this.flatness;
        this.flatness = flat;
        if (flat) {
            this.setPerspective(false);
        }
        this.changeSupport.firePropertyChange(PROP_FLATNESS, old, flat);
    }

    /**
     * True for a flat drawing, which is only rotated within its plane.
     */
    public final boolean isFlatnessMode() {
        return this.flatness;
    }

    public final boolean isTopOnly() {
        return this.flatness;
    }

    public final ViewWindow getViewModel() {
        return this;
    }

    public final void addListener(ModelChangeListener listener) {
        this.modelListeners.add(listener);
    }

    public final ViewSelector getController() {
        return this.comboBoxModel;
    }

    /**
     * One entry (EntityEntry) per shown set: its document with the drawing shown.
     */
    public final Iterable getEntries() {
        final List list = new ArrayList();
        for (Object o : this.layouts) {
            final ViewListener l = (ViewListener) o;
            list.add(EntityEntry.create(l.getModel(), l.getDrawing()));
        }
        return list;
    }

    public final Iterable getObjects() {
        return this.getEntries();
    }

    /**
     * Re-reads the shown drawing and shows it whole.
     */
    public final void update() {
        this.fitToDrawing();
        this.requestRedraw(false);
    }

    public final void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
        this.requestRedraw(false);
    }

    public final boolean isShowPoints() {
        return this.showPoints;
    }

    // == Camera ===============================================================

    /**
     * Called once the component is first shown or sized.
     */
    public final void showInitialView() {
        if (!this.initialShown) {
            this.initialShown = true;
            this.resetView();
        }
    }

    /**
     * Back to the initial orientation, zoom 1 and no offsets.
     */
    public final void resetView() {
        this.rotation = new Rotation();
        this.planeRotation = 0.0;
        this.zoom = 1.0;
        this.offsetX = 0.0;
        this.offsetY = 0.0;
        this.endDrag();
        this.requestRedraw(false);
    }

    /**
     * Adds the texts of the shown drawing.
     */
    public final void collectLabels(Collection labels) {
        final Drawing drawing = this.view.getDrawing();
        if (drawing != null && drawing.getRoot() != null) {
            final Collection all = new ArrayList();
            ((Drawable2) drawing.getRoot()).collectItems(Transform4.IDENTITY, all);
            for (Object item : all) {
                if (item instanceof Labeled) {
                    labels.add(item);
                }
            }
        }
    }

    /**
     * Looks along the axis: 'z' from the top, 'y' from the front, 'x' from the right.
     */
    public final void showView(char axis) {
        switch (axis) {
            case 'x':
                this.setRotationTo(Rotation.fromEuler(-Math.PI / 2, 0.0, -Math.PI / 2));
                break;
            case 'y':
                this.setRotationTo(Rotation.fromEuler(-Math.PI / 2, 0.0, 0.0));
                break;
            default:
                this.setRotationTo(new Rotation());
                break;
        }
    }

    public final void setRotationTo(Rotation rotation) {
        this.rotation = new Rotation(rotation);
        this.endDrag();
        this.requestRedraw(false);
    }

    public final Rotation getViewRotation() {
        return new Rotation(this.rotation);
    }

    public final void setRotation(double angle) {
        final double old = this.planeRotation;
        this.planeRotation = angle;
        this.changeSupport.firePropertyChange(PROP_ROTATION, old, angle);
        this.requestRedraw(false);
    }

    public final double getRotation() {
        return this.planeRotation;
    }

    public final void setZoom(double zoom) {
        this.zoom = Math.max(zoom, this.getMinZoom());
        this.requestRedraw(false);
    }

    public final double getZoom() {
        return this.zoom;
    }

    public final double getMinZoom() {
        return 1.0E-6;
    }

    /**
     * The view angle of the perspective projection (radians).
     */
    public final void setScale(double angle) {
        final double old = this.viewAngle;
        this.viewAngle = angle;
        this.changeSupport.firePropertyChange(PROP_VIEW_ANGLE, old, angle);
        this.requestRedraw(false);
    }

    public final double getScale() {
        return this.viewAngle;
    }

    public final double getAngle() {
        return this.viewAngle;
    }

    public final void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        this.requestRedraw(false);
    }

    public final double getOffsetX() {
        return this.offsetX;
    }

    public final double getOffsetY() {
        return this.offsetY;
    }

    /**
     * Zooms by factor keeping the drawing point under the screen point in place; factor greater
     * than 1 enlarges.
     */
    final void zoomAt(double factor, int x, int y) {
        final double cx = this.centerX();
        final double cy = this.centerY();
        this.moveCenterTo(x + (cx - x) * factor, y + (cy - y) * factor);
        this.zoom = Math.max(this.zoom * factor, this.getMinZoom());
        this.requestRedraw(false);
    }

    /**
     * The screen point the drawing centre is shown at: the middle of the view moved by the offsets.
     */
    private double centerX() {
        return this.size.width / 2.0 + this.offsetX;
    }

    private double centerY() {
        return this.size.height / 2.0 - this.offsetY;
    }

    /**
     * Sets the offsets so that the drawing centre is shown at the screen point.
     */
    private void moveCenterTo(double x, double y) {
        this.offsetX = x - this.size.width / 2.0;
        this.offsetY = this.size.height / 2.0 - y;
    }

    /**
     * The distance of the eye in drawing radii (perspective only).
     */
    public final void setDistance(double distance) {
        this.distance = Math.max(distance, 1.01);
    }

    public final double getDistance() {
        return this.distance;
    }

    /**
     * The drag modes are not kept: nothing reads them.
     */
    public final void setDistanceMode(boolean distanceMode) {
    }

    public final void setRotationMode(boolean rotationMode) {
    }

    public final void setPerspective(boolean perspective) {
        if (this.flatness) {
            perspective = false;
        }
        final boolean old = this.perspective;
        this.perspective = perspective;
        this.changeSupport.firePropertyChange(PROP_PERSPECTIVE, old, perspective);
        this.requestRedraw(false);
    }

    public final void setAxisVisible(boolean visible) {
        this.setPerspective(visible);
    }

    public final boolean isAxisVisible() {
        return this.perspective;
    }

    public final void setSnapEnabled(boolean enabled) {
        this.snapEnabled = enabled;
    }

    public final boolean isSnapEnabled() {
        return this.snapEnabled;
    }

    public final boolean isFilled() {
        return true;
    }

    /**
     * The point the view turns around.
     */
    public final void setTool(Vector22 center) {
        this.center = new Vector3d(center.x, center.y, center.z);
        this.requestRedraw(false);
    }

    public final Vector3d getStyle() {
        return this.center;
    }

    /**
     * The tool is not kept: nothing reads it.
     */
    public final void setTool(ViewTool tool) {
    }

    public final PropertyChangeSupport getChangeSupport() {
        return this.changeSupport;
    }

    public final void setSize(Dimension size) {
        this.size = new Dimension(size);
    }

    /**
     * The point of the virtual trackball under a screen point: x right, y up, z to the viewer.
     */
    final Vector22 toWorld(int x, int y) {
        final double r = Math.max(1, Math.min(this.size.width, this.size.height)) / 2.0;
        double px = (x - this.size.width / 2.0) / r;
        double py = (this.size.height / 2.0 - y) / r;
        final double d = px * px + py * py;
        double pz;
        if (d > 1.0) {
            final double n = Math.sqrt(d);
            px /= n;
            py /= n;
            pz = 0.0;
        } else {
            pz = Math.sqrt(1.0 - d);
        }
        return new Vector22(px, py, pz);
    }

    /**
     * Redraws the view; drawReduced asks for a quick draw while the mouse moves.
     */
    final void requestRedraw(boolean drawReduced) {
        this.view.markDirty();
        this.view.repaint();
        this.changeSupport.firePropertyChange("ProjectionManipulator.View", null, this.rotation);
    }

    public final void refresh() {
        this.requestRedraw(false);
    }

    /**
     * Puts the reached view into the history.
     */
    final void endDrag() {
        this.history.push(new ViewPoint(this));
    }

    /**
     * Forward, as ZoomPanHandler's undoView; redoView goes back.
     */
    public final void undoView() {
        this.apply((ViewPoint) this.history.redo());
    }

    public final void redoView() {
        this.apply((ViewPoint) this.history.undo());
    }

    private void apply(ViewPoint point) {
        if (point != null) {
            this.distance = point.distance;
            this.viewAngle = point.viewAngle;
            this.rotation = new Rotation(point.rotation);
            this.planeRotation = point.planeRotation;
            this.offsetX = point.offsetX;
            this.offsetY = point.offsetY;
            this.zoom = point.zoom;
            this.requestRedraw(false);
        }
    }

    /**
     * A history entry: the camera state at one time.
     */
    private static final class ViewPoint {
        final double distance, viewAngle, planeRotation, offsetX, offsetY, zoom;
        final Rotation rotation;

        ViewPoint(ViewWindow w) {
            this.distance = w.distance;
            this.viewAngle = w.viewAngle;
            this.planeRotation = w.planeRotation;
            this.offsetX = w.offsetX;
            this.offsetY = w.offsetY;
            this.zoom = w.zoom;
            this.rotation = new Rotation(w.rotation);
        }

        public boolean equals(Object o) {
            if (!(o instanceof ViewPoint)) {
                return false;
            }
            final ViewPoint p = (ViewPoint) o;
            return p.distance == this.distance && p.viewAngle == this.viewAngle && p.planeRotation == this.planeRotation
                    && p.offsetX == this.offsetX && p.offsetY == this.offsetY && p.zoom == this.zoom && p.rotation.equals(this.rotation);
        }

        public int hashCode() {
            return this.rotation.hashCode() ^ Double.hashCode(this.zoom);
        }
    }

    public final boolean canUndo() {
        return this.history.canRedo();
    }

    public final boolean canRedo() {
        return this.history.canUndo();
    }

    public final void addUndoStateListener(UndoStateListener l) {
        this.history.addListener(l);
    }

    public Iterable getToggles() {
        return Collections.EMPTY_LIST;
    }

    // == Tool controls (Drawing2) ================================================

    public final Dimension getViewSize() {
        return new Dimension(this.size);
    }

    /**
     * The drawing view; overlays are added to it.
     */
    public final OverlayPainter2 getRenderer() {
        return this.view;
    }

    /**
     * With true the view is drawn again, with false only repainted.
     */
    public final void fireTransformChanged(boolean viewChanged) {
        if (viewChanged) {
            this.requestRedraw(false);
        } else {
            this.view.repaint();
        }
    }

    public final void setActive(boolean active) {
        if (active) {
            fireTransformChanged(false);
        }
    }

    /**
     * Records the current view in the history.
     */
    public final void refreshView() {
        this.endDrag();
    }

    /**
     * Turns the view by angle (radians) within the screen plane about the screen point.
     */
    public final void setViewCenter(double angle, Point2D2 center, boolean isFinal) {
        final double dx = this.centerX() - center.x;
        final double dy = this.centerY() - center.y;
        final double cos = Math.cos(angle);
        final double sin = Math.sin(angle);
        this.moveCenterTo(center.x + dx * cos + dy * sin, center.y - dx * sin + dy * cos);
        this.planeRotation += angle;
        this.changeSupport.firePropertyChange(PROP_ROTATION, this.planeRotation - angle, this.planeRotation);
        if (isFinal) {
            this.endDrag();
        }
        this.requestRedraw(!isFinal);
    }

    /**
     * Zooms so that the screen rectangle fills the view.
     */
    public final void zoomToRect(Rectangle2D rect, boolean zoomOut, boolean animated) {
        if (Math.abs(rect.getWidth()) <= 2.0 && Math.abs(rect.getHeight()) <= 2.0) {
            return;
        }
        double factor = Math.min(this.size.width / Math.abs(rect.getWidth()), this.size.height / Math.abs(rect.getHeight()));
        if (zoomOut) {
            factor = 1.0 / factor;
        }
        final double cx = this.centerX();
        final double cy = this.centerY();
        final double rx = rect.getCenterX();
        final double ry = rect.getCenterY();
        this.offsetX = (cx - rx) * factor;
        this.offsetY = -(cy - ry) * factor;
        this.zoom = Math.max(this.zoom * factor, this.getMinZoom());
        this.endDrag();
        this.requestRedraw(false);
    }

    /**
     * Zooms so that the screen rectangle fills the view, as {@link #zoomToRect}: the zoom to the
     * picked entity measures the entity through the view's renderer, on the screen.
     */
    public final void zoomTo(Rectangle2D area, boolean zoomOut, boolean animated) {
        this.zoomToRect(area, zoomOut, animated);
    }

    public final Renderer getRenderer(RenderKind kind) {
        return new CachedDrawer(Canvas2.NULL_CANVAS, this.getViewBounds());
    }

    public final boolean hasRotation() {
        return !this.flatness;
    }

    public final Rotation getRotation2() {
        return new Rotation(this.rotation);
    }

    public final void setCenter(int dx, int dy, boolean history) {
        this.offsetX += dx;
        this.offsetY -= dy;
        if (history) {
            this.endDrag();
        }
        this.requestRedraw(false);
    }

    public final void zoomAt(double factor, java.awt.Point point, boolean history) {
        this.zoomAt(factor, point.x, point.y);
        if (history) {
            this.endDrag();
        }
    }

    public final void setCursor2(java.awt.Cursor cursor) {
        this.view.getComponent().setCursor(cursor);
    }

    public final void setStatus(String text) {
        if (this.sink != null) {
            this.sink.write(text);
        }
    }

    public final java.awt.Color getSelectionColor() {
        return java.awt.Color.red;
    }

    /**
     * While a tool changes the view it is drawn reduced.
     */
    public final void setHostFlag(boolean active) {
        this.view.setDrawReduced(active);
    }

    // == Transform ============================================================

    /**
     * Pixels per drawing unit.
     */
    private double pixelScale(double width, double height) {
        return Math.max(1.0, Math.min(width, height)) / (2.0 * this.radius * FIT_MARGIN) * this.zoom;
    }

    /**
     * Model to screen for an area of the given place and size at the given extra scale.
     */
    private Transform4 createTransform(double x, double y, double width, double height, double scale) {
        final double s = this.pixelScale(width, height) * scale;
        final double cos = Math.cos(this.planeRotation);
        final double sin = Math.sin(this.planeRotation);
        Transform4 t = new Matrix4(1, 0, 0, -this.center.x, 0, 1, 0, -this.center.y, 0, 0, 1, -this.center.z, 0, 0, 0, 1);
        t = this.rotation.toMatrix().multiply(t);
        t = new Matrix4(cos, -sin, 0, sin, cos, 0, 0, 0, 1).multiply(t);
        if (this.perspective) {
            final double eye = this.distance * this.radius;
            t = new Matrix4(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -1.0 / eye, 1).multiply(t);
        }
        // depth counts from the back of the drawing's sphere: painters drop shapes of negative depth
        return new Matrix4(s, 0, 0, x + width / 2 + this.offsetX, 0, -s, 0, y + height / 2 - this.offsetY, 0, 0, s, s * this.radius, 0, 0, 0, 1).multiply(t);
    }

    /**
     * The model-to-screen transform of the view.
     */
    public final Transform4 getViewBounds() {
        return this.createTransform(0, 0, this.size.width, this.size.height, 1.0);
    }

    public final Transform4 getWorldBounds() {
        return this.getViewBounds();
    }

    /**
     * The transform that shows the drawing in rect as the view shows it, zoomed by scale (0
     * counts as 1).
     */
    public final Transform4 computeBounds(Rectangle2D rect, double scale) {
        return this.createTransform(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), scale == 0.0 ? 1.0 : scale);
    }

    public final double transformLength(double length) {
        return length * this.pixelScale(this.size.width, this.size.height);
    }

    public final Renderer createRenderer(Canvas2 canvas) {
        return new CachedDrawer(canvas, this.getViewBounds());
    }

    public final Renderer createRenderer(Canvas2 canvas, Rectangle2D area) {
        return new CachedDrawer(canvas, this.computeBounds(area, 1.0));
    }

    /**
     * Draws the shown drawing into canvas with transform applied after the view transform.
     */
    public final void render(Canvas2 canvas, Transform4 transform, int flags) {
        final Drawing drawing = this.view.getDrawing();
        if (drawing != null && drawing.getRoot() != null) {
            final Transform4 t = transform != null ? transform.multiply(this.getViewBounds()) : this.getViewBounds();
            final DxfLAYER layer = drawing.getSource() != null ? drawing.getSource().getActiveLayer() : null;
            ((Drawable2) drawing.getRoot()).render(this.owner, new CachedDrawer(canvas, t), layer, DxfColor.WHITE);
        }
    }

    public final void addRedrawListener(RedrawListener l) {
        this.view.addRedrawListener(l);
    }

    public final void removeRedrawListener(RedrawListener l) {
        this.view.removeRedrawListener(l);
    }

    // == Picking ==============================================================

    public final void setPickRadius(double pickRadius) {
        this.pickRadius = pickRadius;
    }

    public final void addListener(ItemArrayListener l) {
        this.pickListeners.add(l);
    }

    public final void removeListener(ItemArrayListener l) {
        this.pickListeners.remove(l);
    }

    /**
     * Tells the pick listeners what lies within the pick radius of the point.
     */
    final void pickAt(int x, int y) {
        final LayerItem[] items = this.view.findObjects(new Rectangle2D.Double(x - this.pickRadius, y - this.pickRadius, 2 * this.pickRadius, 2 * this.pickRadius));
        for (Object l : new ArrayList(this.pickListeners)) {
            ((ItemArrayListener) l).onResults(items);
        }
    }

    // == Mouse ================================================================

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
