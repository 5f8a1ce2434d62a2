/*
 * Renders a drawing's layer tree into an off-screen image, which is reused until the view is
 * marked dirty or resized, and serves the same tree to printing, to painting into outside
 * graphics, to rectangle selection and to filtered hit searches. A controller must be set through
 * setController before renderImage can draw into a buffer or the selection and printing methods
 * can build renderers. When reduced drawing is switched on and the current mode has a positive
 * limit, a redraw thins the tree by a factor. In dynamic mode that factor comes from the object
 * count of the last full redraw, and in static mode from the drawing's entity count. Three
 * settings listeners keep the mode and both limits in step with the render settings.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseDrawingView extends OverlayPainter2 implements RedrawListenable {

    /**
     * Cached render result, replaced on each size change and returned unchanged while dirty is
     * false.
     */
    private Image buffer;
    /**
     * Size the buffer was made for; it starts empty, so the first real size always counts as a
     * change.
     */
    private Dimension size;
    /**
     * Set by markDirty and by size changes, and cleared at the start of each buffer redraw.
     */
    private boolean dirty;
    private final ViewController2 context;
    /**
     * Limits for the two reduced modes; a value of zero or less disables that mode's reduced
     * branch in renderImage.
     */
    private int maxStaticReducedLines, maxDynamicReducedObjects;
    private ReduceMode reduceMode;
    private boolean drawReduced;
    private ViewController controller;
    private Drawing drawing;
    private LayerSource model;
    /**
     * Objects counted by the renderer in the last full redraw; the next dynamic reduced pass
     * derives its factor from it.
     */
    private int objectCount;
    private final List listeners;
    private final Component component;
    /**
     * Milliseconds taken by the last full redraw, or -1 until one has run.
     */
    private long drawTime;
    private boolean initialPass;
    private final RedrawListenerSet redrawListeners;
    /**
     * Holds the three settings listeners made in the constructor: index 0 for the mode, 1 for the
     * dynamic limit and 2 for the static limit.
     */
    private final PropertyChangeListener[] modeListeners;
    /**
     * Read once from the "3d.no.drawing" flag; when set, buffer redraws render into a rectangle
     * clipper instead of the buffer's graphics.
     */
    static final boolean noDrawing;
    /**
     * Speed-oriented hints applied to the buffer's graphics on each redraw; the map is
     * unmodifiable once the class is loaded.
     */
    private static Map renderingHints;

    public BaseDrawingView(final ViewController2 viewController2) {
        super();
        this.buffer = null;
        this.size = new Dimension();
        this.dirty = true;
        this.maxStaticReducedLines = 20000;
        this.maxDynamicReducedObjects = 2000;
        this.reduceMode = ReduceMode.NO_REDUCE;
        this.drawReduced = false;
        this.listeners = new LinkedList();
        // The abstract factory runs inside this constructor, before the subclass's own field
        // initialisers, so an override cannot rely on those fields.
        this.component = this.createComponent();
        this.drawTime = -1L;
        this.initialPass = true;
        this.redrawListeners = new RedrawListenerSet();
        this.modeListeners = new PropertyChangeListener[3];

        new RenderingHints(BaseDrawingView.renderingHints);
        this.context = viewController2;
        // Settings, when present, replace the defaults above, and the registered listeners keep
        // the values current afterwards.
        final RenderSettings renderSettings = viewController2.renderSettings;
        if (renderSettings != null) {
            this.reduceMode = renderSettings.getReduceMode();
            this.maxDynamicReducedObjects = renderSettings.getMaxPoints();
            this.maxStaticReducedLines = renderSettings.getMinPoints();
            renderSettings.addSettingsListener("View_ReducedDrawMode", this.modeListeners[0] = new ReduceModeListener(this), true);
            renderSettings.addSettingsListener("View_MaxDynamicReducedObjects", this.modeListeners[1] = new DynamicLimitListener(this), true);
            renderSettings.addSettingsListener("View_MaxStaticReducedLines", this.modeListeners[2] = new StaticLimitListener(this), true);
        }
        else if (this.maxDynamicReducedObjects > 0) {
            this.reduceMode = ReduceMode.DYNAMICALLY_REDUCED;
        }
        else if (this.maxStaticReducedLines > 0) {
            this.reduceMode = ReduceMode.STATICALLY_REDUCED;
        }
        else {
            this.reduceMode = ReduceMode.NO_REDUCE;
        }
    }

    /**
     * Called once, from the constructor; the returned component receives every repaint request
     * this view makes.
     */
    protected abstract Component createComponent();

    /**
     * Must run before renderImage, the selection methods, printTo, findObjects or getViewBounds,
     * all of which use the controller.
     */
    final void setController(final ViewController controller) {
        this.controller = controller;
    }

    /**
     * Does nothing when the same drawing is set again. Otherwise onModelChanged runs first, and
     * only when the layer source differs, followed by drawingChanged; both mark the view dirty.
     */
    public final void setDrawing(final Drawing drawing) {
        if (drawing != this.drawing) {
            this.drawing = drawing;
            LayerSource source;
            if (drawing != null) {
                source = drawing.getSource();
            }
            else {
                source = null;
            }
            if (source != this.model) {
                this.model = source;
                this.onModelChanged();
            }
            this.drawingChanged(drawing);
        }
    }

    public final Drawing getDrawing() {
        return this.drawing;
    }

    /**
     * Called when the layer source of the drawing changes; the view is drawn anew.
     */
    protected void onModelChanged() {
        this.markDirty();
    }

    /**
     * Called when a new drawing (or none) is set; the view is drawn anew.
     */
    protected void drawingChanged(final Drawing drawing) {
        this.markDirty();
        // The flag is true when the drawing was removed.
        this.fireEntriesChanged(drawing == null);
    }

    /**
     * The extent, or the empty extent for none.
     */
    private Extent toExtent(final Extent extent) {
        return (extent != null) ? extent : Extent.EMPTY;
    }

    /**
     * Makes the next renderImage redraw the buffer and asks the component to repaint.
     */
    public final void markDirty() {
        this.dirty = true;
        this.component.repaint();
    }

    @Override
    public final Extent getExtent() {
        // Gives null when there is no drawing, whereas getDisplaySettings substitutes the empty
        // extent.
        if (this.drawing != null) {
            return this.drawing.getModelBounds();
        }
        return null;
    }

    @Override
    public final Extent getDisplaySettings() {
        return this.toExtent((this.drawing != null) ? this.drawing.getBounds() : null);
    }

    /**
     * True when there is no drawing, or when the drawing's model bounds are not empty.
     */
    final boolean isFullyDrawn() {
        return this.drawing == null || !this.drawing.getModelBounds().isEmpty();
    }

    /**
     * Returns the cached buffer, redrawing it first when it is dirty, or null when nothing was
     * drawn into a buffer.
     */
    @Override
    protected final Image renderImage(final Graphics graphics, final Dimension newSize, final boolean withOverlay, final boolean unusedFlag) {
        // Without a drawing or source, paints the background and the overlay straight into the
        // given graphics and leaves the buffer untouched.
        if (this.drawing == null || this.drawing.getSource() == null) {
            graphics.setColor(this.context.background);
            graphics.fillRect(0, 0, newSize.width, newSize.height);
            if (withOverlay) {
                this.paintOverlay(graphics, newSize, false);
            }
            return null;
        }
        if (!newSize.equals(this.size)) {
            // A zero or negative size is not recorded, so the next call sees a change again and
            // retries once the component has a real size.
            if (newSize.width <= 0 || newSize.height <= 0) {
                this.component.invalidate();
                this.component.repaint();
                return null;
            }
            // The size is not recorded here either, so the resize is handled again after
            // setController.
            if (this.controller == null) {
                Debug.d("controller is null");
                return null;
            }
            // Passes the new size to the controller, forces a redraw and replaces the buffer;
            // flushing the old image releases its resources.
            this.controller.setSize(newSize);
            this.dirty = true;
            this.size = newSize;
            if (this.buffer != null) {
                this.buffer.flush();
            }
            if (newSize.width > 0 && newSize.height > 0) {
                // Settings.createImage is tried first, and a null result falls back to a buffered
                // image made for the component.
                this.buffer = Settings.createImage(newSize.width, newSize.height);
                if (this.buffer == null) {
                    this.buffer = Settings.createBufferedImage(this.component, newSize.width, newSize.height);
                }
            }
            else {
                this.buffer = null;
            }
        }
        // Cache hit: nothing has been marked since the last redraw.
        if (!this.dirty && this.buffer != null) {
            return this.buffer;
        }
        // Cleared before drawing, so a markDirty that arrives while the redraw runs still forces
        // the following call to redraw.
        this.dirty = false;
        if (this.controller == null) {
            Debug.d("controller is null");
            return null;
        }
        if (this.buffer != null) {
            final Graphics2D graphics2D = (Graphics2D)this.buffer.getGraphics();
            graphics2D.setRenderingHints(BaseDrawingView.renderingHints);
            graphics2D.setColor(this.context.background);
            graphics2D.fillRect(0, 0, this.size.width, this.size.height);
            // The clip covers the whole buffer; when the no-drawing flag is set, its bounds become
            // the clipper's rectangle.
            graphics2D.setClip(new Rectangle(0, 0, this.size.width, this.size.height));
            final Renderer renderer = this.controller.createRenderer(BaseDrawingView.noDrawing ? new RectangleClipper(graphics2D.getClipBounds()) : new GraphicsContext(graphics2D, true));
            // The reduced branch needs drawReduced, a mode other than NO_REDUCE and a positive
            // limit for that mode; the positive limit also keeps the divisions below from dividing
            // by zero.
            if (this.drawReduced && this.reduceMode != ReduceMode.NO_REDUCE && ((this.maxStaticReducedLines > 0 && this.reduceMode == ReduceMode.STATICALLY_REDUCED) || (this.maxDynamicReducedObjects > 0 && this.reduceMode == ReduceMode.DYNAMICALLY_REDUCED))) {
                // The outline is drawn first while initialPass is set.
                if (this.initialPass && this.drawing.getOutline() != null) {
                    this.drawing.getOutline().render(this.context, renderer, null, DxfColor.WHITE);
                }
                // Example: if the last full redraw counted 5000 objects and the limit is 2000, the
                // factor is 5000 / 2000 + 1 = 3; before any full redraw objectCount is 0 and the
                // factor is 1. Static mode instead passes the entity count divided by the line
                // limit, so 50000 / 20000 = 2.
                if (this.reduceMode == ReduceMode.DYNAMICALLY_REDUCED) {
                    // reduce by the object count of the last full redraw
                    renderer.setReduceFactor(this.objectCount / this.maxDynamicReducedObjects + 1);
                    ((Drawable2)this.drawing.getRoot()).render(this.context, renderer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE, 0, 0);
                }
                else {
                    ((Drawable2)this.drawing.getRoot()).render(this.context, renderer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE, 0, this.drawing.getEntityCount() / this.maxStaticReducedLines);
                }
                // The overlay is told that this pass is reduced.
                if (withOverlay) {
                    this.paintOverlay(graphics2D, this.size, true);
                }
            }
            else {
                // Only full redraws are timed and update objectCount, so the dynamic factor is
                // based on the last unreduced pass.
                final long currentTimeMillis = System.currentTimeMillis();
                drawModel(renderer, this.drawing, this.context, null);
                if (withOverlay) {
                    this.paintOverlay(graphics2D, this.size, false);
                }
                this.drawTime = System.currentTimeMillis() - currentTimeMillis;
                Debug.a("redraw time: %0", new Long(this.drawTime));
                this.context.reportDrawTime(this.drawTime);
                this.objectCount = renderer.getObjectCount();
            }
            graphics2D.dispose();
            // Listeners receive the drawReduced flag as it stands, not whether the reduced branch
            // actually ran.
            this.redrawListeners.notifyListeners(this.drawReduced);
            return this.buffer;
        }
        // Reached only when no buffer exists after the size handling.
        return null;
    }

    /**
     * Copies the buffer into a new image made by the component and hands it to
     * Settings.releaseImage; does nothing before the first buffer exists.
     */
    public final void exportImage() {
        if (this.buffer != null) {
            final Image image = this.component.createImage(this.size.width, this.size.height);
            final Graphics imageGraphics = image.getGraphics();
            imageGraphics.drawImage(this.buffer, 0, 0, null);
            imageGraphics.dispose();
            Settings.releaseImage(image);
        }
    }

    @Override
    protected final long getDrawTime() {
        return this.drawTime;
    }

    static {
        noDrawing = Settings.getFlag("3d.no.drawing", false);
        // The hints favour speed: antialiasing, dithering and fractional metrics are off, and
        // interpolation is nearest-neighbour.
        final Map renderingHints;
        (renderingHints = new HashMap()).put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        BaseDrawingView.renderingHints = Collections.unmodifiableMap(renderingHints);
    }

    /**
     * Full, unreduced render of the root with the active layer; it is static so that ViewSelection
     * can reuse it with its own renderer and style.
     */
    protected static void drawModel(final Renderer renderer, final Drawing drawing, final EntityStyle entityStyle, final ValueSink valueSink) {
        ((Drawable2)drawing.getRoot()).render(entityStyle, renderer, drawing.getSource().getActiveLayer(), DxfColor.WHITE, valueSink);
    }

    /**
     * Draws the tree in a plain white style. A reduction above 1 thins the tree and adds the
     * outline; otherwise the full tree is drawn without the outline. Returns without drawing when
     * there is no drawing or root.
     */
    public final void drawBackground(final Renderer renderer, final int reduction) {
        if (this.drawing == null || this.drawing.getRoot() == null) {
            return;
        }
        final BasicStyle basicStyle = new BasicStyle(Color.white);
        if (reduction > 1) {
            ((Drawable2)this.drawing.getRoot()).render(basicStyle, renderer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE, 0, reduction);
            if (this.drawing.getOutline() != null) {
                this.drawing.getOutline().render(basicStyle, renderer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE);
            }
        }
        else {
            ((Drawable2)this.drawing.getRoot()).render(basicStyle, renderer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE);
        }
    }

    /**
     * Returns a deferred draw of the whole model for the rectangle, or null when there is no
     * drawing; nothing is painted until the selection's draw runs.
     */
    public final ViewSelection selectObjects(final Rectangle2D rectangle2D, final boolean monochrome) {
        if (this.drawing == null) {
            return null;
        }
        // Every layer of the source goes into the delegate as an array, together with the
        // monochrome flag.
        final Collection list = new ArrayList(1024);
        list.addAll(CollectionUtils.listOf(this.drawing.getSource().getLayers()));
        return new ViewSelection(new ViewDelegate(this.context, monochrome, (DxfLAYER[])list.toArray(new DxfLAYER[list.size()])), this.controller.createRenderer(null, rectangle2D), this.drawing, rectangle2D);
    }

    /**
     * Like selectObjects, but the controller turns the rectangle and tolerance into bounds;
     * returns null when the controller yields none.
     */
    public final ViewSelection selectObjectsWithTolerance(final Rectangle2D rectangle2D, final double tolerance, final boolean monochrome) {
        if (this.drawing == null) {
            return null;
        }
        final Transform4 computeBounds;
        if ((computeBounds = this.controller.computeBounds(rectangle2D, tolerance)) == null) {
            return null;
        }
        final Collection list = new ArrayList(1024);
        list.addAll(CollectionUtils.listOf(this.drawing.getSource().getLayers()));
        // The drawer starts without a canvas; ViewSelection.draw supplies one before rendering.
        return new ViewSelection(new ViewDelegate(this.context, monochrome, (DxfLAYER[])list.toArray(new DxfLAYER[list.size()])), new TransformedDrawer(null, computeBounds), this.drawing, rectangle2D);
    }

    /**
     * Returns at most one item, holding the single hit traced in the active layer, or an empty
     * array.
     */
    public final LayerItem[] findObjects(final Rectangle2D rectangle2D) {
        final Collection<LayerItem> items = new LinkedList<LayerItem>();
        if (this.drawing != null && this.drawing.getRoot() != null) {
            final EntityHit hitTest;
            if ((hitTest = ((Drawable2)this.drawing.getRoot()).traceRect(rectangle2D, this.context, this.controller, this.drawing.getSource().getActiveLayer())) != null) {
                items.add(new LayerItem(this.drawing.getSource().getAttributes(), CollectionUtils.listOf(new EntityHit[]{hitTest})));
            }
        }
        return items.toArray(new LayerItem[items.size()]);
    }

    /**
     * Returns the hits the filter accepts, wrapped with the source attributes, or null when there
     * is no match, drawing or root.
     */
    public final LayerItem findObject(final EntityFilter2 entityFilter) {
        if (this.drawing == null || this.drawing.getRoot() == null) {
            return null;
        }
        final EntityHit hits;
        if ((hits = findHits(entityFilter, (Drawable2)this.drawing.getRoot())) != null) {
            return new LayerItem(this.drawing.getSource().getAttributes(), hits);
        }
        return null;
    }

    // walks the drawable tree, collecting the hits accepted by the filter
    private static EntityHit findHits(final EntityFilter2 entityFilter, final Drawable2 drawable2) {
        // FailPrune drops the node and its subtree. MatchPrune returns the node alone without
        // visiting its children. MatchContinue keeps the node even when no child matches, because
        // its list starts non-null. FailContinue keeps the node only when some child matches.
        Collection list = null;
        switch (entityFilter.filter(drawable2)) {
            case FailPrune: {
                return null;
            }
            case MatchPrune: {
                return new EntityHit(drawable2);
            }
            case MatchContinue: {
                list = new LinkedList();
                break;
            }
            case FailContinue: {
                list = null;
                break;
            }
        }
        if (drawable2.hasChildren()) {
            // Pushing before the children and popping in finally keeps the filter's nesting
            // balanced even when a child throws.
            entityFilter.push(drawable2);
            try {
                final Iterator<Drawable2> iterator = drawable2.children().iterator();
                while (iterator.hasNext()) {
                    EntityHit entityHit;
                    if ((entityHit = findHits(entityFilter, iterator.next())) != null) {
                        if (list == null) {
                            list = new LinkedList();
                        }
                        list.add(entityHit);
                    }
                }
            }
            finally {
                entityFilter.pop();
            }
        }
        if (list == null) {
            return null;
        }
        // Example: a FailContinue group with one matching child returns a hit for the group that
        // holds the child's hit.
        return new EntityHit(drawable2, list);
    }

    public final void addRedrawListener(final RedrawListener redrawListener) {
        this.redrawListeners.addRedrawListener(redrawListener);
    }

    public final void removeRedrawListener(final RedrawListener redrawListener) {
        this.redrawListeners.removeRedrawListener(redrawListener);
    }

    /**
     * Renders the full tree through the given affine matrix into the graphics; does nothing when
     * there is no drawing or root.
     */
    @Override
    public final void paintTo(final EntityStyle entityStyle, final Graphics2D graphics2D, final AffineMatrix3 affineMatrix3) {
        final Transform4 transform = new AffineMatrix2(affineMatrix3);
        final TransformedDrawer drawer = new TransformedDrawer(new Graphics2DTarget(graphics2D), transform);
        if (this.drawing != null && this.drawing.getRoot() != null) {
            ((Drawable2)this.drawing.getRoot()).render(entityStyle, drawer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE);
        }
    }

    /**
     * Adds the tree's items to the caller's collection, starting from the identity transform.
     */
    public final void setSelection(final Collection selection) {
        if (this.drawing != null && this.drawing.getRoot() != null) {
            ((Drawable2)this.drawing.getRoot()).collectItems(Transform4.IDENTITY, selection);
        }
    }

    /**
     * A listener already present, compared by equals, is not added again.
     */
    public final void addListener(final ViewEventListener viewEventListener) {
        if (!this.listeners.contains(viewEventListener)) {
            this.listeners.add(viewEventListener);
        }
    }

    @Override
    public final Component getComponent() {
        return this.component;
    }

    @Override
    public final void repaint() {
        this.component.repaint();
    }

    @Override
    public final Dimension getComponentSize() {
        return this.component.getSize();
    }

    /**
     * Requires the controller to be set.
     */
    public final Transform4 getViewBounds() {
        return this.controller.getViewBounds();
    }

    @Override
    public final EntityStyle getContext() {
        return this.context;
    }

    /**
     * Returns false when there is no drawing, or when the width or height is zero or less; the
     * layer delegate is built before the size check.
     */
    public final boolean printTo(final Painter painter, final double width, final double height, final boolean monochrome, final int reduceLimit, final ValueSink valueSink) {
        if (this.drawing == null) {
            return false;
        }
        final Collection list = new ArrayList(1024);
        list.addAll(CollectionUtils.listOf(this.drawing.getSource().getLayers()));
        final ViewHost viewHost = new ViewDelegate(this.context, monochrome, (DxfLAYER[])list.toArray(new DxfLAYER[list.size()]));
        if (width <= 0.0 || height <= 0.0) {
            return false;
        }
        final Rectangle2D.Double area = new Rectangle2D.Double(0.0, 0.0, width, height);
        final Renderer renderer = this.controller.createRenderer(new DirectDrawer(painter), area);
        painter.fillArea(area, viewHost.getBackground(), true);
        // Example: a limit of 1000 with 1500 entities gives 1, which is below 2 and becomes 0, so
        // the full model is drawn, while 5000 entities give a reduction of 5. A limit of zero or
        // less gives 0 and a full drawing.
        int reduction = (reduceLimit > 0) ? (this.drawing.getEntityCount() / reduceLimit) : 0;
        if (reduction < 2) {
            reduction = 0;
        }
        if (reduction == 0) {
            drawModel(renderer, this.drawing, viewHost, valueSink);
            return true;
        }
        ((Drawable2)this.drawing.getRoot()).render(viewHost, renderer, this.drawing.getSource().getActiveLayer(), DxfColor.WHITE, 0, reduction);
        return true;
    }

    /**
     * A null mode throws NullPointerException at the switch. The view is redrawn only when reduced
     * drawing is on, because only then does renderImage use the mode.
     */
    public final void setReduceMode(final ReduceMode reduceMode) {
        switch (reduceMode) {
            case NO_REDUCE:
            case STATICALLY_REDUCED:
            case DYNAMICALLY_REDUCED:
                if (reduceMode != this.reduceMode) {
                    this.reduceMode = reduceMode;
                    if (this.drawReduced) {
                        this.markDirty();
                    }
                    break;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong argument: mode=" + reduceMode);
        }
    }

    public ReduceMode getReduceMode() {
        return this.reduceMode;
    }

    /**
     * Any change to the flag forces a redraw.
     */
    public final void setDrawReduced(final boolean drawReduced) {
        if (drawReduced != this.drawReduced) {
            this.drawReduced = drawReduced;
            this.markDirty();
        }
    }

    /**
     * Does not mark the view dirty; the new limit takes effect on the next redraw.
     */
    public final void setMaxStaticReducedLines(final int maxStaticReducedLines) {
        this.maxStaticReducedLines = maxStaticReducedLines;
    }

    /**
     * Does not mark the view dirty; the next dynamic reduced pass uses the new limit.
     */
    public final void setMaxDynamicReducedObjects(final int maxDynamicReducedObjects) {
        this.maxDynamicReducedObjects = maxDynamicReducedObjects;
    }
}
