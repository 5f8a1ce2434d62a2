/*
 * Draws a raster image entity whose picture may still be loading. If the load state is unknown at
 * construction, imageShape starts as a placeholder sized to the clip, or to the image size when
 * there is no clip. A callback later swaps in the loaded image, keeping any transform applied in
 * the meantime. While imageShape holds a loaded image, render draws it directly; otherwise
 * rendering, collecting and tracing go to the delegate, which children also returns.
 */
package unnamed;

import de.torrino.dxf.file.DxfIMAGEDEF;
import de.torrino.dxf.file.DxfLAYER;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collections;

public final class RasterImageEntity extends AbstractRenderTarget {
    /**
     * Read once from settings, with a default of 64, and passed to the DrawOp built by the
     * detail-level render.
     */
    private static final int REDUCED_SIZE = Settings.getInt( "dxf.image.reduced.size", 64 );

    /**
     * A shared 1x1 transparent image; comparing against this exact instance is how a placeholder
     * is told apart from a loaded image.
     */
    private static final ImagePyramid PLACEHOLDER_IMAGE = new ImagePyramid( new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ));

    private DrawOp imageShape;
    private final Drawable2 delegate;

    public RasterImageEntity(final DxfIMAGEDEF def, final Drawable2 delegate, final Shape clip) {
        this.delegate = delegate;

        final ImageHolder holder = def.getLoadResult();
        // When the load state is already known, the image is stored at once, and a null image
        // leaves imageShape null.
        if (holder.getStatus() == ImageStatus.Unknown) { // image state not known yet: add as listener
            final Vector2Op size = def.getImageSize();

            // image is not yet loaded. use dummy image as placeholder
            imageShape = new DrawOp(PLACEHOLDER_IMAGE, clip == null ? new Rectangle2D.Double(0.0, 0.0, size.getX(), size.getY()) : clip, Transform4.IDENTITY);
            // The callback later passes this clip, which may be null, back to setLoadedImage.
            holder.addListener(new ImageLoadCallback(this, clip));
            return;
        }

        storeImage(holder.getImage(), clip, Transform4.IDENTITY);
    }

    /**
     * Reuses the current shape's transform, so transformBy calls made before the load finished
     * still apply to the real image.
     */
    synchronized void setLoadedImage(final BufferedImage image, final Shape clip) {
        storeImage(image, clip, imageShape.transform);
    }

    private synchronized void storeImage(final BufferedImage image, final Shape clip, final Transform4 transform) {
        imageShape = image == null ? null : new DrawOp(new ImagePyramid(image, clip), transform);
    }

    /**
     * Reads imageShape under the same lock as the methods that replace it.
     */
    private synchronized DrawOp getImageShape() {
        return imageShape;
    }

    @Override
    protected final boolean hasClip() {
        return true;
    }

    @Override
    public final Iterable children() {
        if (isPlaceholder(getImageShape())) {
            return Collections.emptyList();
        }
        return CollectionUtils.listOf(new Drawable2[]{delegate});
    }

    @Override
    public final boolean hasChildren() {
        return !isPlaceholder(getImageShape());
    }

    public final void render(final EntityStyle settings, final Renderer renderer, final DxfLAYER layer, final DxfColor color) {
        if (!isVisible(settings.getMode(), settings, layer)) return;
        
        final DrawOp placeholder = getImageShape();
        if (isPlaceholder(placeholder)) {
            renderer.drawPrimitive(placeholder);
        } else {
            delegate.render(settings, renderer, mapLayer(layer), withColor(color, layer));
        }
    }

    /**
     * Despite the name, this returns true only when op exists and holds a real image rather than
     * the shared placeholder. Both null and the placeholder give false.
     */
    private static boolean isPlaceholder(final DrawOp op) {
        return op != null && op.pyramid != PLACEHOLDER_IMAGE;
    }

    @Override
    public final void render(final EntityStyle settings, final Renderer renderer, final DxfLAYER layer, final DxfColor color, final int detailLevel, final int sizeThreshold) {
        // Any detail level other than 0 draws nothing.
        if (detailLevel != 0) {
            return; // only the base detail level is rendered
        }

        if (!isVisible(settings.getMode(), settings, layer)) return;

        final DrawOp placeholder = getImageShape();
        if (isPlaceholder(placeholder)) {
            renderer.drawPrimitive(new DrawOp(placeholder, REDUCED_SIZE));
        } else {
            delegate.render(settings, renderer, mapLayer(layer), withColor(color, layer), detailLevel, sizeThreshold);
        }
    }

    public final int collect(final EntityStyle settings, final Sink sink, final Transform4 trans, final DxfLAYER layer, final boolean conditional) {
        if (conditional && !isVisible(settings.getMode(), settings, layer)) return 0;

        final DrawOp placeholder = getImageShape();
        if (isPlaceholder(placeholder)) {
            // For a loaded image, the sink receives the integer bounds of the transformed image
            // shape, counted as one item.
            sink.accept(imageShape.transformBy(trans).getShape().getBounds());
            return 1;
        }

        return delegate.collect(settings, sink, trans, mapLayer(layer), conditional);
    }

    /**
     * Offsetting has no effect on an image, so the entity returns itself.
     */
    public final Drawable2 scaledBy(final double offs, final Vector3Op dir) {
        return this;
    }

    /**
     * Transforms both the image shape and the delegate, so whichever one is drawn stays in place.
     */
    public final synchronized void transformBy(final Transform4 transform) {
        if (imageShape != null) {
            imageShape = imageShape.transformBy(transform);
        }
        delegate.transformBy(transform);
    }

    @Override
    public final Drawable2 resolve(final Transform4 transform, final DxfLAYER layer, final LineStyle customLineType, final ShapeCache cache) {
        return this;
    }

    @Override
    public final EntityHit trace(EntityStyle settings, ClipRegion clipper, final DxfLAYER layer) {
        if (isPlaceholder(getImageShape())) {
            return super.trace(settings, clipper, layer);
        }

        final EntityHit delegateRes = delegate.trace(settings, clipper, layer);
        if (delegateRes != null) return new EntityHit(this, CollectionUtils.listOf(new EntityHit[]{delegateRes}));

        return null;
    }
}
