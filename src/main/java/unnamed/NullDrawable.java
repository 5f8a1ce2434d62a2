/*
 * Drawable2 that does nothing. It renders and collects nothing, reports new empty bounds, no hits
 * and no children, and returns itself from resolve and scaledBy. Layer, style, renderer and colour
 * arguments are passed back unchanged, and its getters return null. Drawable2's initialization
 * creates one instance.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

final class NullDrawable implements Drawable2 {
    public final void render(final EntityStyle style, final Renderer canvas, final DxfLAYER customLayer, final DxfColor overrideColor) {
    }

    public final void render(final EntityStyle style, final Renderer canvas, final DxfLAYER customLayer, final DxfColor overrideColor, final int flags, final int partCount) {
    }

    public final void render(final EntityStyle style, final Renderer canvas, final DxfLAYER customLayer, final DxfColor overrideColor, final ValueSink stack) {
    }

    /**
     * Leaves the sink untouched and reports a count of 0.
     */
    public final int collect(final EntityStyle style, final Sink target, final Transform4 transform, final DxfLAYER customLayer, final boolean checkVisible) {
        return 0;
    }

    public final EntityHit traceRect(final Rectangle2D rect, final EntityStyle style, final Pannable pannable, final DxfLAYER customLayer) {
        return null;
    }

    /**
     * Returns a new BoundingBox on each call, so a caller that adds to it affects no other caller.
     */
    public final BoundingBox boundsOf(final Transform4 parentTransform) {
        return new BoundingBox();
    }

    public final BoundingBox fullBounds() {
        return new BoundingBox();
    }

    public final Drawable2 resolve(final Transform4 parentTransform, final DxfLAYER customLayer, final LineStyle customLineType, final ShapeCache cache) {
        return this;
    }

    public final Drawable2 resolve(final Transform4 parentTransform, final DxfLAYER customLayer, final LineStyle customLineType, final ShapeCache cache, final StrokeParams strokeParams) {
        return this;
    }

    /**
     * Returns false whatever the bounds or stroke width.
     */
    public final boolean isClippedOut(final Transform4 parentTransform, final StrokeParams strokeParams) {
        return false;
    }

    public final Drawable2 scaledBy(final double scale, final Vector3Op direction) {
        return this;
    }

    public final void transformBy(final Transform4 transform) {
    }

    public final EntityHit trace(final EntityStyle style, final ClipRegion region, final DxfLAYER customLayer) {
        return null;
    }

    public final void collectItems(final Transform4 parentTransform, final Collection out) {
    }

    /**
     * null, matching hasChildren returning false; callers must check hasChildren before iterating.
     */
    public final Iterable children() {
        return null;
    }

    public final boolean hasChildren() {
        return false;
    }

    /**
     * Returns the identity rather than the parent. This differs from AbstractRenderTarget, so in a
     * fold such as AbstractRenderTarget.evaluate this entity resets the accumulated transform.
     */
    public final Transform4 transformOf(final Transform4 parentTransform) {
        return Transform4.IDENTITY;
    }

    /**
     * Returns the given layer unchanged.
     */
    public final DxfLAYER layerFor(final DxfLAYER cursor) {
        return cursor;
    }

    public final EntityStyle adjustStyle(final EntityStyle baseStyle) {
        return baseStyle;
    }

    public final Renderer wrapRenderer(final Renderer current) {
        return current;
    }

    public final void endRender(final Renderer scratch, final Renderer into) {
    }

    /**
     * The setters discard their values, and the matching getters return null.
     */
    public final void setLayer(final DxfLAYER layer) {
    }

    public final DxfLAYER getLayer() {
        return null;
    }

    public final DxfLAYER mapLayer(final DxfLAYER layer) {
        return layer;
    }

    public final void setColorIndex(final DxfColor colorIndex) {
    }

    public final DxfColor getColorIndex() {
        return null;
    }

    public final DxfColor resolveColor(final Visibility visibility, final DxfColor color, final DxfLAYER layer) {
        // Returns the colour unchanged; visibility and layer are ignored.
        return color;
    }

    public final DxfColor withColor(final DxfColor color, final DxfLAYER layer) {
        return color;
    }

    public final void setLineType(final LineStyle lineType) {
    }

    public final LineStyle getLineType() {
        return null;
    }

    public final void setUserData(final Object userData) {
    }

    public final Object getUserData() {
        return null;
    }

    /**
     * Children are discarded, so hasChildren stays false.
     */
    public final void addChild(final Entity entity) {
    }

    /**
     * Returns Extent.EMPTY whatever entities are given.
     */
    public final Extent evaluate(final Entity [] entities) {
        return Extent.EMPTY;
    }

    public final DxfObject2 getExtents() {
        return null;
    }
}
