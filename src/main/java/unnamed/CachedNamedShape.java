/*
 * Named EntityGroup2 that memoizes resolve results in a ShapeCache. The key is built from its
 * name, the requested line type and the transform, so resolving the same named group again under
 * those conditions returns the first result. The layer and the StrokeParams are not part of the
 * key.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public final class CachedNamedShape extends EntityGroup2 {
    private final String name;

    public CachedNamedShape(final String name, final Transform4 transform, final int childCount) {
        super(transform, childCount);
        this.name = name;
    }

    public final Drawable2 resolve(final Transform4 transform, final DxfLAYER layer, final LineStyle linetype, final ShapeCache cache) {
        final CacheKey2 key = new CacheKey2(this.name, linetype, transform);

        // containsKey is used rather than a null check on get because addCachedEntity also stores
        // null results, so a null result is cached too and is not recomputed.
        return cache.cache.containsKey(key)
                ? (Drawable2) cache.cache.get(key)
                : addCachedEntity(super.resolve(transform, layer, linetype, cache), key, cache);
    }

    public final Drawable2 resolve(final Transform4 parentTransform, final DxfLAYER customLayer, final LineStyle customLineType, final ShapeCache cache, final StrokeParams strokeParams) {
        final CacheKey2 key = new CacheKey2(this.name, customLineType, parentTransform);

        // Both overloads use the same map and the same key form, so a result stored by one
        // overload is returned by the other for the same name, line type and transform.
        return cache.cache.containsKey(key)
                ? (Drawable2) cache.cache.get(key)
                : addCachedEntity(super.resolve(parentTransform, customLayer, customLineType, cache, strokeParams), key, cache);
    }

    /**
     * The copy keeps the name, transform, child count and line type. It receives the first prefix
     * children and then this shape itself as a child; with prefix 0 it holds only this shape.
     */
    protected final EntityGroup2 copyPrefix(final int prefix) {
        final EntityGroup2 copy = new CachedNamedShape(name, super.transform, childCount);

        copy.setLineType(linetype);

        if (prefix > 0) {
            for (int i = 0; i < prefix; i++) {
                copy.add(children[i]);
            }
        }

        copy.addChild((Entity) this);

        return copy;
    }

    private Drawable2 addCachedEntity(final Drawable2 child, final CacheKey2 key, final ShapeCache cache) {
        cache.cache.put(key, child);

        return child;
    }

    /**
     * Returns the layer unchanged.
     */
    public final DxfLAYER mapLayer(final DxfLAYER layer) {
        return layer;
    }
}
