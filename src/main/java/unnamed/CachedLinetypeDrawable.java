package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one drawable per linetype and scaling transform for a single contour. Each is built on
 * first request.
 */
final class CachedLinetypeDrawable extends DrawableNode {
    private final Map cache = new HashMap ();
    private final Contour source;
    private AffineMatrix3 baseTransform = AffineMatrix3.IDENTITY;
    private final boolean useBounds;
    private final LineType linetype2;
    private final double scale;

    public CachedLinetypeDrawable( final Contour source, final LineType linetype2, final double scale, final boolean useBounds ) {
        this.source = source;
        this.scale = scale;
        this.useBounds = useBounds;
        this.linetype2 = linetype2;
        // Built once with no linetype so that the continuous entry exists before any lookup.
        source.buildWithStyle ( (LineType)null );
        // Contours with width get an outline, and wideLineFill chooses which kind.
        DrawableNode nd = source.hasWidth () ? ( ShapeFactory.WIDE_LINE_FILL ? new SymmetricOutline(source) : new RibbonOutline(source) ) : new PolylineDrawable(source);
        // a missing linetype is keyed as continuous ...
        cache.put(new LinetypeKey(null, null), nd);
        // ... and the null key maps to the same drawable
        cache.put(null, nd);
    }

    @Override
    public final void setSpace( final AffineMatrix3 ax ) {
        // Composes onto the earlier base. Only drawables created afterwards receive it; cached
        // ones keep the transform they were given.
        baseTransform = ax.multiply ( baseTransform );
    }

    private DrawableNode getDrawable ( final LineType linetype, final AffineMatrix3 scalingTransform ) {
        DrawableNode dp;
        // A fixed linetype2 overrides whatever linetype is requested.
        LineType effectiveType = linetype2 != null ? linetype2 : linetype;
        LinetypeKey key = new LinetypeKey(effectiveType, scalingTransform);
        if ( ( dp = (DrawableNode) cache.get ( key ) ) == null ) {
            AffineMatrix2 matrix = new AffineMatrix2 ( scalingTransform );
            // The source is rebuilt in place for each new key, so the drawable is made from it
            // right away.
            source.build ( LineType.scaled(effectiveType, scale), matrix, useBounds );
            dp = ( source.hasWidth () ? ( ShapeFactory.WIDE_LINE_FILL ? new SymmetricOutline(source) : new RibbonOutline(source) )
                    : new PolylineDrawable(source) );
            dp.addChild ( this );
            dp.setSpace ( baseTransform );
            cache.put ( key, dp );
        }
        return dp;
    }

    public final void draw( final EntityStyle frame,
                            final Canvas aa,
                            final AffineMatrix3 wc,
                            final DxfLAYER layer,
                            final DxfColor color
    ) {
        // Without a fixed linetype this hits the continuous entry made in the constructor.
        getDrawable ( null, null ).draw ( frame, aa, wc, layer, color );
    }

    @Override
    public final void drawSegment ( final EntityStyle frame,
                                    final Canvas aa,
                                    final AffineMatrix3 wc,
                                    final DxfLAYER layer,
                                    final DxfColor color,
                                    final int start,
                                    final int end
    ) {
        // Drawn only when the mapped layer is visible and the range starts at 0.
        if ( frame.isLayerVisible ( mapLayer ( layer ) ) ) {
            if ( start == 0 ) {
                getDrawable ( null, null ).draw ( frame, aa, wc, layer, color );
            }
        }
    }

    public final int hitTest( EntityStyle frame,
                              Sink sink,
                              AffineMatrix3 wc,
                              DxfLAYER fl,
                              boolean applyVisibility ) {
        return getDrawable( LineType.continuous, null ).hitTest( frame, sink, wc, fl, applyVisibility );
    }

    @Override
    public final void setLayer( DxfLAYER fl ) {
        super.setLayer( fl );
        // The constructor's drawable is stored under two keys, so it receives this call twice.
        for ( Object o : cache.values() ) {
            ( (DrawableNode) o ).setLayer( fl );
        }
    }

    @Override
    public final void setColorIndex( DxfColor a ) {
        super.setColorIndex( a );
        for ( Object o : cache.values() ) {
            ( (DrawableNode) o ).setColorIndex( a );
        }
    }

    @Override
    public final ShapeRenderer withStyle(AffineMatrix3 transform, LineType linetype, EntityCache cache) {
        return getDrawable(linetype, transform);
    }
}
