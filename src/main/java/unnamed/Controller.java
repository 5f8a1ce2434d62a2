package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The canvas of a 2D view: holds what is shown (a drawing model or a drawable), paints it through
 * the view transform of its zoom/pan view into a buffer image, and paints the overlays on top.
 */
public abstract class Controller extends OverlayPainter2 {
    /** The view this canvas belongs to; it answers the style questions while drawing. */
    protected final ViewBase parent;
    private final Component component;
    private DrawingModel drawing;
    /** What is shown: the drawing model's layer or a drawable set directly. */
    private DrawingLayer content;
    private Entity2 entity;
    private ZoomPanView view;
    private boolean dragging;
    private ReduceMode reduceMode = ReduceMode.NO_REDUCE;
    private BufferedImage buffer;
    private Dimension bufferSize = new Dimension();
    private boolean dirty = true;
    private long drawTime = -1L;
    /** Whether the content is drawn antialiased, as the view's render settings say. */
    private boolean antialias;

    public Controller(ViewBase parent) {
        this.parent = parent;
        this.component = this.createComponent();
        if (parent.renderSettings != null) {
            parent.renderSettings.addSettingsListener(ColorSettings.PROP_ANTIALIAS, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    antialias = Boolean.TRUE.equals(evt.getNewValue());
                    redraw();
                }
            }, true);
        }
    }

    protected abstract Component createComponent();

    public final Component getComponent() {
        return this.component;
    }

    public final Dimension getSize() {
        return this.component.getSize();
    }

    /**
     * True once the component has a size to draw into.
     */
    public final boolean isReady() {
        final Dimension size = this.getSize();
        return size.width > 0 && size.height > 0;
    }

    /**
     * Shows a drawing model; null clears.
     */
    public final void setDrawing(DrawingModel drawing) {
        if (this.entity != drawing) {
            this.entity = null;
        }
        this.drawing = drawing;
        this.content = drawing != null ? new DrawableLayer(drawing, this.parent) : null;
        this.redraw();
        this.fireEntriesChanged(drawing == null);
    }

    public final DrawingModel getDrawing() {
        return this.drawing;
    }

    public void setEntity(Entity2 entity) {
        this.entity = entity;
        this.setDrawing((DrawingModel) entity);
    }

    public final void setDrawable(DrawingLayer drawable) {
        this.entity = null;
        this.content = drawable;
        this.redraw();
        this.fireEntriesChanged(drawable == null);
    }

    /**
     * Shows a layout with the given transform; null clears.
     */
    public final void setLayout(LayoutSet layout, Transform4 transform) {
        this.clear();
        if (layout != null) {
            this.setDrawable(new ModelSpaceView(layout, transform));
        }
    }

    /**
     * Removes everything shown.
     */
    public final void clear() {
        this.drawing = null;
        this.content = null;
        this.entity = null;
        this.redraw();
        this.fireEntriesChanged(true);
    }

    /**
     * The entities shown, each an Entity2.
     */
    public final Collection getEntities() {
        final Collection list = new ArrayList();
        if (this.entity != null) {
            list.add(this.entity);
        } else if (this.content != null) {
            this.content.addTo(list);
        }
        return list;
    }

    /**
     * The extent of what is shown, or null when nothing is shown.
     */
    public final Extent getExtent() {
        return this.content != null ? this.content.getTransform() : null;
    }

    /**
     * The extent of what is shown after rotating it by angle (radians) around the origin.
     */
    public final Extent getRotatedExtent(double angle) {
        final Extent extent = this.getExtent();
        if (extent == null || !extent.isValid()) {
            return extent;
        }
        final Vector3d min = extent.getMin();
        final Vector3d max = extent.getMax();
        final double cos = Math.cos(angle);
        final double sin = Math.sin(angle);
        final BoundingBox box = new BoundingBox();
        final double[][] corners = {{min.x, min.y}, {max.x, min.y}, {max.x, max.y}, {min.x, max.y}};
        for (double[] c : corners) {
            box.add(new Vector3d(c[0] * cos - c[1] * sin, c[0] * sin + c[1] * cos, 0.0));
        }
        return box;
    }

    /**
     * The zoom/pan view that sets the transform of this canvas; a ZoomPanHandler takes its
     * animation duration from the view's render settings.
     */
    public final void setZoomPanView(final ZoomPanView view, boolean redraw) {
        this.view = view;
        if (view instanceof ZoomPanHandler && this.parent.renderSettings != null) {
            this.parent.renderSettings.addSettingsListener(ColorSettings.PROP_ANIMATION, new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    ((ZoomPanHandler) view).setAnimationDuration(((Long) evt.getNewValue()).longValue());
                }
            }, true);
        }
        if (redraw) {
            this.redraw();
        }
    }

    /**
     * The painters of the zoom/pan view changed; they are drawn under the content, so it is drawn
     * anew.
     */
    public final void setPainters(Collection painters) {
        this.redraw();
    }

    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * Whether filled areas are drawn filled.
     */
    public boolean isOutputEnabled() {
        return true;
    }

    public ReduceMode getReduceMode() {
        return this.reduceMode;
    }

    public final void setReduceMode(ReduceMode reduceMode) {
        this.reduceMode = reduceMode;
        this.redraw();
    }

    /**
     * Milliseconds the last full draw took, -1 before the first.
     */
    public final long getDrawTime() {
        return this.drawTime;
    }

    /**
     * The style the drawing is shown with: the view's.
     */
    public final EntityStyle getContext() {
        return this.parent;
    }

    /**
     * Draws the content again on the next paint.
     */
    public final void redraw() {
        this.dirty = true;
        this.component.repaint();
    }

    public final void repaintView() {
        this.redraw();
    }

    /**
     * Repaints only the overlays over the kept image.
     */
    public final void repaintOverlay() {
        this.component.repaint();
    }

    /**
     * Lets go of the buffer image.
     */
    public final void finish() {
        this.buffer = null;
        this.dirty = true;
    }

    /**
     * The items hit inside rect (screen pixels); empty when nothing is hit.
     */
    public final LayerItem[] findItems(Rectangle2D rect) {
        final Collection items = new ArrayList();
        if (this.view != null) {
            final AffineMatrix3 transform = this.view.getViewTransform();
            final LayerItem item = this.content != null ? this.content.hitTest(rect, this.parent, transform) : null;
            if (item != null) {
                items.add(item);
            }
        }
        return (LayerItem[]) items.toArray(new LayerItem[items.size()]);
    }

    /**
     * A job that draws the content into rect, scaled to fit.
     */
    public final DrawCallback createRenderJob(Rectangle2D rect, boolean monochrome) {
        return this.createScaledRenderJob(rect, 0.0, monochrome);
    }

    /**
     * A job that draws the content into rect; scale 0 fits the content into rect, else the
     * current view zoomed by scale.
     */
    public final DrawCallback createScaledRenderJob(Rectangle2D rect, double scale, boolean monochrome) {
        if (this.view == null || this.content == null) {
            return null;
        }
        final AffineMatrix3 transform = scale == 0.0 ? this.view.getTransformForRect(rect) : this.view.getTransformForRectZoom(rect, scale);
        return new RenderJob(new ViewDelegate(this.parent, monochrome, null), transform,
                Collections.singletonList(this.content), Collections.EMPTY_LIST, rect);
    }

    /**
     * Draws the content (when changed) into the buffer image, copies it to g and paints the
     * overlays on top.
     */
    public final void paintContent(Graphics g) {
        final Dimension size = this.getSize();
        if (size.width <= 0 || size.height <= 0) {
            return;
        }
        if (this.view instanceof ZoomPanHandler && !size.equals(this.bufferSize)) {
            ((ZoomPanHandler) this.view).setViewSize(size);
        }
        if (this.buffer == null || !size.equals(this.bufferSize)) {
            this.buffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            this.bufferSize = new Dimension(size);
            this.dirty = true;
        }
        if (this.dirty) {
            final long start = System.currentTimeMillis();
            final Graphics2D bg = (Graphics2D) this.buffer.getGraphics();
            bg.setClip(0, 0, size.width, size.height);
            final Color background = this.parent.getBackground();
            bg.setColor(background);
            bg.fillRect(0, 0, size.width, size.height);
            if (this.view != null) {
                final AffineMatrix3 transform = this.view.getViewTransform();
                this.view.paintPainters(bg, transform);
                if (this.content != null) {
                    this.content.draw(this.parent, bg, transform, this.antialias, null);
                }
            }
            bg.dispose();
            this.dirty = false;
            this.drawTime = System.currentTimeMillis() - start;
        }
        g.drawImage(this.buffer, 0, 0, null);
        this.paintOverlay(g, size, this.dragging);
    }

    /**
     * Adds all items drawn (texts, shapes) to the collection.
     */
    public final void collectAll(Collection items) {
        if (this.content != null) {
            this.content.collectAll(items);
        }
    }

    /**
     * Draws what is shown into g with the given transform.
     */
    public final void paintTo(EntityStyle style, Graphics2D g, AffineMatrix3 transform) {
        if (this.content != null) {
            this.content.draw(style, g, transform, false, null);
        }
    }

    /**
     * A copy of the shown image; the argument is not used.
     */
    public final Image createImage(int type) {
        final Dimension size = this.getSize();
        if (size.width <= 0 || size.height <= 0) {
            return null;
        }
        final BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        final Graphics g = image.getGraphics();
        this.dirty = true;
        this.paintContent(g);
        g.dispose();
        return image;
    }
}
