package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Adapts a DrawingModel to DrawingLayer. Every draw goes to the model's drawable with its render
 * context and DxfColor.WHITE.
 */
final class DrawableLayer implements DrawingLayer {
    private final DrawingModel source;
    private final BoundingBox transform;
    private final int order;

    /**
     * Rendering once into a fresh BoundingBox fills the box that getTransform returns. The result
     * of renderTo is kept as the order.
     */
    public DrawableLayer(final DrawingModel source, final ViewBase viewBase) {
        this.source = source;
        this.transform = new BoundingBox();
        this.order = source.getDrawable().hitTest(viewBase, this.transform, AffineMatrix3.IDENTITY, source.getRenderContext(), true);
    }

    public final int draw(EntityStyle entityStyle, final Graphics2D graphics2D, final AffineMatrix3 drawMode, final boolean b, final ValueSink valueSink) {
        // The canvas is limited to the current clip bounds of the graphics, and the returned count
        // is the number of items it drew.
        final ImageCanvas imageCanvas = new ImageCanvas(graphics2D, graphics2D.getClipBounds(), b);
        // the canvas switches antialiasing as b says while it draws
        imageCanvas.save();
        this.drawWith(entityStyle, imageCanvas, drawMode, valueSink);
        imageCanvas.restore();
        return imageCanvas.getDrawnCount();
    }

    public final void drawTo(EntityStyle entityStyle, final Painter painter, final AffineMatrix3 drawMode, final ValueSink valueSink) {
        this.drawWith(entityStyle, new CanvasAdapter(painter), drawMode, valueSink);
    }

    private void drawWith(final EntityStyle entityStyle, final Canvas canvas, final AffineMatrix3 drawMode, final ValueSink valueSink) {
        this.source.getDrawable().drawClipped(entityStyle, canvas, drawMode, this.source.getRenderContext(), DxfColor.WHITE, valueSink);
    }

    /**
     * With b set, n becomes a reduce factor (zero is treated as one) and 0 is passed as the limit;
     * otherwise n is passed as the limit. The count is scaled back: 40 drawn at factor 3 returns
     * 120.
     */
    public final int drawScaled(EntityStyle entityStyle, final Graphics2D graphics2D, final AffineMatrix3 drawMode, int n, final boolean b) {
        final ImageCanvas imageCanvas = new ImageCanvas(graphics2D, graphics2D.getClipBounds(), false);
        int n4;
        if (b) {
            if (n == 0) {
                n = 1;
            }
            imageCanvas.setReduceFactor(n);
            n4 = 0;
        }
        else {
            n4 = n;
        }
        this.source.getDrawable().drawSegment(entityStyle, imageCanvas, drawMode, this.source.getRenderContext(), DxfColor.WHITE, 0, n4);
        return imageCanvas.getDrawnCount() * imageCanvas.getReduceFactor();
    }

    public final Extent getTransform() {
        return this.transform;
    }

    public final void drawInto(final Sink sink, final AffineMatrix3 drawMode, final ViewHost viewHost) {
        this.source.getDrawable().hitTest(viewHost, sink, drawMode, this.source.getRenderContext(), true);
    }

    public final int getOrder() {
        return this.order;
    }

    public final boolean isSelectable() {
        return true;
    }

    public final void addTo(final Collection col) {
        col.add(this.source);
    }

    public final DxfLAYER[] getLayers() {
        return this.source.getLayers();
    }

    /**
     * Wraps a pick result together with the model's entity; returns null when nothing is hit.
     */
    public final LayerItem hitTest(final Rectangle2D rectangle2D, final ViewHost viewHost, final AffineMatrix3 drawMode) {
        if (this.source != null) {
            final DrawableGroupWrapper picked;
            if ((picked = this.source.getDrawable().clipToRect(rectangle2D, viewHost, drawMode, this.source.getRenderContext())) != null) {
                return new LayerItem(this.source.getEntity(), CollectionUtils.listOf(new DrawableGroupWrapper[]{picked}));
            }
        }
        return null;
    }

    /**
     * Always collects untransformed, whatever transform is used for drawing.
     */
    public final void collectAll(final Collection collection) {
        this.source.getDrawable().addItems(AffineMatrix3.IDENTITY, collection);
    }
}
