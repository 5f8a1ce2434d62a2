/*
 * Base Drawable2 behaviour that derives bounds, clip tests and hit tests from the entity's own
 * collect and render, with pass-through defaults for everything else. Bounds come from running
 * collect with DEFAULT_STYLE into a fresh BoundingBox. The stroke-aware resolve and isClippedOut
 * both use those bounds to reject an entity that is invalid, smaller than the stroke width, or
 * outside the stroke clip area. A hit test clears a flag on a ClipRegion, renders into it and then
 * reads the flag. hasClip is left to subclasses.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public abstract class AbstractRenderTarget extends EntityBase implements Drawable2 {
    protected AbstractRenderTarget() {
    }

    /**
     * Scales through scaledBy with a direction vector of (0, 0, 1).
     */
    public final Drawable2 transform(final double scale) {
        return scaledBy(scale, new Vector22(0.0, 0.0, 1.0));
    }

    public Drawable2 resolve(final Transform4 transform, final DxfLAYER customLayer, final LineStyle customLineType, final ShapeCache cache) {
        return this;
    }

    /**
     * Resolves first with the four-argument overload, then judges the result by its bounds under
     * the same transform. Example: with a stroke width of 1.0, a result whose bounds size has
     * length 0.5 becomes null; with width 0 the size test is off.
     */
    public Drawable2 resolve(final Transform4 transform, final DxfLAYER customLayer, final LineStyle customLineType, final ShapeCache cache, final StrokeParams strokeParams) {
        Drawable2 resolvable;

        if ((resolvable = resolve(transform, customLayer, customLineType, cache)) != null) {
            final BoundingBox bounds = resolvable.boundsOf(transform);
            final double strokeWidth = strokeParams.width;

            if (!bounds.isValid() || (strokeWidth > 0 && bounds.getSize().length() < strokeWidth)) {
                resolvable = null;
            }

            // The clip test returns null directly. It runs even when the size test has already
            // cleared the result, and only when this entity reports a clip and stroke options are
            // present.
            if (hasClip() && strokeParams.strokeOptions != null && !ClipUtil.overlaps(strokeParams.strokeOptions, bounds)) {
                return null;
            }
        }

        return resolvable;
    }

    /**
     * Applies the same three tests as the stroke-aware resolve, but to this entity's own bounds
     * without resolving it first; true means at least one test rejected it.
     */
    public boolean isClippedOut(final Transform4 parentTransform, final StrokeParams strokeParams) {
        final BoundingBox bounds = boundsOf(parentTransform);
        final double strokeWidth = strokeParams.width;

        return !bounds.isValid() || strokeWidth > 0 && bounds.getSize().length() < strokeWidth || (hasClip() && strokeParams.strokeOptions != null && !ClipUtil.overlaps(strokeParams.strokeOptions, bounds));
    }

    protected abstract boolean hasClip();

    /**
     * Passes a null layer and false for checkVisible, so the box holds whatever collect reports
     * under the parent transform.
     */
    public BoundingBox boundsOf(final Transform4 parentTransform) {
        final BoundingBox box = new BoundingBox();

        collect(DEFAULT_STYLE, box, parentTransform, null, false);

        return box;
    }

    public final BoundingBox fullBounds() {
        final BoundingBox box = new BoundingBox();

        collect(DEFAULT_STYLE, box, Transform4.IDENTITY, null, false);

        return box;
    }

    /**
     * Wraps the rectangle in a BoundedCanvas, whose detector is built on that rectangle, so trace
     * can read whether anything rendered overlapped it.
     */
    public final EntityHit traceRect(final Rectangle2D rect, final EntityStyle style, final Pannable pannable, final DxfLAYER customLayer) {
        final BoundedCanvas canvas = new BoundedCanvas(rect, pannable);

        return trace(style, canvas, customLayer);
    }

    /**
     * The order matters: the flag must be cleared before rendering and read afterwards, otherwise
     * a hit from an earlier test would carry over. Rendering uses WHITE as the override colour,
     * because only overlap counts here.
     */
    public EntityHit trace(final EntityStyle style, final ClipRegion canvas, final DxfLAYER customLayer) {
        canvas.applyNearPlane();

        render(style, canvas, customLayer, DxfColor.WHITE);

        if (canvas.isNearPlaneEnabled()) {
            return new EntityHit(this);
        }

        return null;
    }

    /**
     * The ValueSink is ignored; rendering is the same as the four-argument overload.
     */
    public void render(final EntityStyle style, final Renderer cursor, final DxfLAYER customLayer, final DxfColor overrideColor, final ValueSink stack) {
        render(style, cursor, customLayer, overrideColor);
    }

    public Transform4 transformOf(final Transform4 parentTransform) {
        return parentTransform;
    }

    public DxfLAYER layerFor(final DxfLAYER cursor) {
        return mapLayer(cursor);
    }

    public EntityStyle adjustStyle(final EntityStyle baseStyle) {
        return baseStyle;
    }

    public Renderer wrapRenderer(final Renderer current) {
        return current;
    }

    public void endRender(final Renderer scratch, final Renderer into) {
    }

    /**
     * Renders only when flags is 0; any other flags value draws nothing, and partCount is never
     * used.
     */
    public void render(final EntityStyle style, final Renderer canvas, final DxfLAYER customLayer, final DxfColor overrideColor, final int flags, final int partCount) {
        if (flags == 0) {
            render(style, canvas, customLayer, overrideColor);
        }
    }

    /**
     * Folds transformOf over the entities in array order, starting from the identity, so each
     * entity's result becomes the parent of the next. An empty array gives the bounds under the
     * identity. If any element is not a Drawable2, the ClassCastException is logged and null is
     * returned.
     */
    public final Extent evaluate(final Entity [] entities) {
        try {
            Transform4 transform = Transform4.IDENTITY;

            for (final Entity entity : entities) {
                transform = ((Drawable2) entity).transformOf(transform);
            }

            return boundsOf(transform);
        }
        catch (final ClassCastException e) {
            Debug.d(e);

            return null;
        }
    }

    /**
     * Default leaf behaviour: nothing is collected, children is null and hasChildren is false, so
     * callers must check hasChildren before iterating.
     */
    public void collectItems(final Transform4 parentTransform, final Collection out) {
    }

    public Iterable children() {
        return null;
    }

    public boolean hasChildren() {
        return false;
    }
}
