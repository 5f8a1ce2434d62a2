/*
 * Wraps one contour and keeps a map from linetype-and-transform keys to drawables built from it,
 * so each linetype and scaling combination is built once and then reused. The constructor builds
 * the drawable without a linetype and stores it under both a continuous key and the null key.
 * getDrawable looks a key up and, when it is missing, rebuilds the contour, makes the matching
 * drawable, attaches this node as its child and applies the accumulated base transform. Drawing,
 * hit testing and styling all go through that lookup, and changes of layer or color are pushed to
 * every cached drawable.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.HashMap;
import java.util.Map;

final class CachedLinetypeDrawable extends DrawableNode {
    private final Map cache = new HashMap ();
    private final Contour source;
    /**
     * Composed by each setSpace call; it reaches a drawable only when that drawable is first
     * built, so entries already in the cache keep the transform they were built with.
     */
    private AffineMatrix3 baseTransform = AffineMatrix3.IDENTITY;
    private final boolean useBounds;
    private final LineType fixedLinetype;
    private final double scale;

    public CachedLinetypeDrawable( final Contour source, final LineType fixedLinetype, final double scale, final boolean useBounds ) {
        this.source = source;
        this.scale = scale;
        this.useBounds = useBounds;
        this.fixedLinetype = fixedLinetype;
        // The contour is built without a linetype before the first drawable is made, because the
        // drawable constructors read the contour as it is currently built.
        source.buildWithStyle ( (LineType)null );
        // A contour with width gets an outline, chosen by the global WIDE_LINE_FILL flag; one
        // without width gets a polyline.
        DrawableNode drawable = source.hasWidth () ? ( ShapeFactory.WIDE_LINE_FILL ? new SymmetricOutline(source) : new RibbonOutline(source) ) : new PolylineDrawable(source);
        // a missing linetype is keyed as continuous ...
        cache.put(new LinetypeKey(null, null), drawable);
        // ... and the null key maps to the same drawable
        cache.put(null, drawable);
    }

    @Override
    public final void setSpace( final AffineMatrix3 transform ) {
        // Only the stored matrix changes here, so calls must come before the drawables that need
        // this transform are built.
        baseTransform = transform.multiply ( baseTransform );
    }

    private DrawableNode getDrawable ( final LineType linetype, final AffineMatrix3 scalingTransform ) {
        DrawableNode drawable;
        // A fixed linetype overrides whatever linetype is requested.
        LineType effectiveType = fixedLinetype != null ? fixedLinetype : linetype;
        // LinetypeKey drops the transform for a null or continuous linetype, so all such requests
        // share one entry whatever scaling they pass.
        LinetypeKey key = new LinetypeKey(effectiveType, scalingTransform);
        if ( ( drawable = (DrawableNode) cache.get ( key ) ) == null ) {
            AffineMatrix2 matrix = new AffineMatrix2 ( scalingTransform );
            // The shared contour is rebuilt in place with the linetype scaled by this node's
            // factor; the new drawable must be created right after, since it reads that rebuilt
            // state.
            source.build ( LineType.scaled(effectiveType, scale), matrix, useBounds );
            drawable = ( source.hasWidth () ? ( ShapeFactory.WIDE_LINE_FILL ? new SymmetricOutline(source) : new RibbonOutline(source) )
                    : new PolylineDrawable(source) );
            drawable.addChild ( this );
            drawable.setSpace ( baseTransform );
            cache.put ( key, drawable );
        }
        return drawable;
    }

    public final void draw( final EntityStyle style,
                            final Canvas canvas,
                            final AffineMatrix3 transform,
                            final DxfLAYER layer,
                            final DxfColor color
    ) {
        // A null linetype selects the continuous entry made in the constructor, unless a fixed
        // linetype replaces it in getDrawable.
        getDrawable ( null, null ).draw ( style, canvas, transform, layer, color );
    }

    @Override
    public final void drawSegment ( final EntityStyle style,
                                    final Canvas canvas,
                                    final AffineMatrix3 transform,
                                    final DxfLAYER layer,
                                    final DxfColor color,
                                    final int start,
                                    final int end
    ) {
        if ( style.isLayerVisible ( mapLayer ( layer ) ) ) {
            // Only the call whose range starts at 0 draws, and it draws the whole drawable; ranges
            // starting elsewhere draw nothing, so the contour is drawn once.
            if ( start == 0 ) {
                getDrawable ( null, null ).draw ( style, canvas, transform, layer, color );
            }
        }
    }

    public final int hitTest( EntityStyle style,
                              Sink sink,
                              AffineMatrix3 transform,
                              DxfLAYER layer,
                              boolean checkVisible ) {
        // Hit testing always asks for the continuous linetype, or for the fixed one when it is
        // set.
        return getDrawable( LineType.continuous, null ).hitTest( style, sink, transform, layer, checkVisible );
    }

    @Override
    public final void setLayer( DxfLAYER layer ) {
        super.setLayer( layer );
        // The constructor's drawable is stored under two keys, so it appears twice among the
        // values and receives the call twice.
        for ( Object o : cache.values() ) {
            ( (DrawableNode) o ).setLayer( layer );
        }
    }

    @Override
    public final void setColorIndex( DxfColor color ) {
        super.setColorIndex( color );
        for ( Object o : cache.values() ) {
            ( (DrawableNode) o ).setColorIndex( color );
        }
    }

    @Override
    public final ShapeRenderer withStyle(AffineMatrix3 transform, LineType linetype, EntityCache cache) {
        // The requested linetype and transform pick the cached drawable or build a new one.
        return getDrawable(linetype, transform);
    }
}
