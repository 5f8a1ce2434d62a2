/*
 * Interface for drawable entities. It covers rendering to a Renderer in three forms, collecting
 * geometry into a Sink, bounds, rectangle hit tests, and resolving against a transform, layer and
 * line type with a ShapeCache. It also declares per-entity hooks for the transform, layer, style
 * and renderer used for its content. Its constant is initialized through initialize, so
 * NullDrawable is created when the interface itself is initialized.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public interface Drawable2 extends Entity {
    boolean initialized = initialize();

    static boolean initialize() {
        // loads NullDrawable together with this interface
        new NullDrawable();

        return true;
    }

    void render(EntityStyle style, Renderer target, DxfLAYER customLayer, DxfColor overrideColor);

    void render(EntityStyle style, Renderer canvas, DxfLAYER customLayer, DxfColor overrideColor, int flags, int partCount);

    void render(EntityStyle style, Renderer canvas, DxfLAYER customLayer, DxfColor overrideColor, ValueSink stack);

    int collect(EntityStyle style, Sink sink, Transform4 transform, DxfLAYER customLayer, boolean checkVisible);

    EntityHit traceRect(Rectangle2D rect, EntityStyle style, Pannable pannable, DxfLAYER customLayer);

    BoundingBox boundsOf(Transform4 parentTransform);

    BoundingBox fullBounds();

    /**
     * May return null; AbstractRenderTarget's stroke-aware overload does so for entities it
     * rejects.
     */
    Drawable2 resolve(Transform4 parentTransform, DxfLAYER customLayer, LineStyle customLineType, ShapeCache cache);

    Drawable2 resolve(Transform4 parentTransform, DxfLAYER customLayer, LineStyle customLineType, ShapeCache cache, StrokeParams strokeParams);

    /**
     * True means the entity fails a bounds, size or clip test and can be left out.
     */
    boolean isClippedOut(Transform4 parentTransform, StrokeParams strokeParams);

    Drawable2 scaledBy(double scale, Vector3Op direction);

    void transformBy(Transform4 transform);

    EntityHit trace(EntityStyle style, ClipRegion canvas, DxfLAYER customLayer);

    void collectItems(Transform4 parentTransform, Collection out);

    /**
     * May be null when hasChildren is false, as in AbstractRenderTarget and NullDrawable.
     */
    Iterable children();

    boolean hasChildren();

    Transform4 transformOf(Transform4 parentTransform);

    DxfLAYER layerFor(DxfLAYER cursor);

    EntityStyle adjustStyle(EntityStyle baseStyle);

    Renderer wrapRenderer(Renderer current);

    void endRender(Renderer scratch, Renderer into);
}
