/*
 * Adapts a DrawingModel to the DrawingLayer interface. It draws the model's drawable onto a
 * Graphics2D through an ImageCanvas, or onto a Painter through a CanvasAdapter, passing white as
 * the DxfColor. The constructor runs one hit test, which fills the bounds returned by getTransform
 * and yields the order value; later calls read those cached results. Hit tests, clipping and item
 * collection all go to the same drawable with the model's render context.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

final class DrawableLayer implements DrawingLayer {
    private final DrawingModel source;
    private final BoundingBox bounds;
    private final int order;

    public DrawableLayer(final DrawingModel source, final ViewBase viewBase) {
        this.source = source;
        this.bounds = new BoundingBox();
        // Runs once at construction with the identity transform and bounds as its sink; the int
        // result is kept as the order.
        this.order = source.getDrawable().hitTest(viewBase, this.bounds, AffineMatrix3.IDENTITY, source.getRenderContext(), true);
    }

    public final int draw(EntityStyle entityStyle, final Graphics2D graphics2D, final AffineMatrix3 transform, final boolean antialias, final ValueSink valueSink) {
        final ImageCanvas imageCanvas = new ImageCanvas(graphics2D, graphics2D.getClipBounds(), antialias);
        // the canvas switches antialiasing as asked while it draws
        imageCanvas.save();
        this.drawWith(entityStyle, imageCanvas, transform, valueSink);
        imageCanvas.restore();
        return imageCanvas.getDrawnCount();
    }

    public final void drawTo(EntityStyle entityStyle, final Painter painter, final AffineMatrix3 transform, final ValueSink valueSink) {
        this.drawWith(entityStyle, new CanvasAdapter(painter), transform, valueSink);
    }

    /**
     * Shared by draw and drawTo, so both targets get the same clipped drawing with the model's
     * render context.
     */
    private void drawWith(final EntityStyle entityStyle, final Canvas canvas, final AffineMatrix3 transform, final ValueSink valueSink) {
        this.source.getDrawable().drawClipped(entityStyle, canvas, transform, this.source.getRenderContext(), DxfColor.WHITE, valueSink);
    }

    /**
     * With b set, n is a reduce factor (0 is treated as 1) and the limit passed is 0; otherwise n
     * is passed as the limit and no factor is set. The result scales the drawn count back up: a
     * factor of 4 with 25 drawn gives 100.
     */
    public final int drawScaled(EntityStyle entityStyle, final Graphics2D graphics2D, final AffineMatrix3 transform, int n, final boolean b) {
        final ImageCanvas imageCanvas = new ImageCanvas(graphics2D, graphics2D.getClipBounds(), false);
        int limit;
        if (b) {
            if (n == 0) {
                n = 1;
            }
            imageCanvas.setReduceFactor(n);
            limit = 0;
        }
        else {
            limit = n;
        }
        this.source.getDrawable().drawSegment(entityStyle, imageCanvas, transform, this.source.getRenderContext(), DxfColor.WHITE, 0, limit);
        return imageCanvas.getDrawnCount() * imageCanvas.getReduceFactor();
    }

    public final Extent getTransform() {
        return this.bounds;
    }

    public final void drawInto(final Sink sink, final AffineMatrix3 transform, final ViewHost viewHost) {
        this.source.getDrawable().hitTest(viewHost, sink, transform, this.source.getRenderContext(), true);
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
     * Returns null when there is no source or the clip finds nothing; otherwise wraps the picked
     * group in a one-element list together with the model's entity.
     */
    public final LayerItem hitTest(final Rectangle2D rectangle2D, final ViewHost viewHost, final AffineMatrix3 transform) {
        if (this.source != null) {
            final DrawableGroupWrapper picked;
            if ((picked = this.source.getDrawable().clipToRect(rectangle2D, viewHost, transform, this.source.getRenderContext())) != null) {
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
