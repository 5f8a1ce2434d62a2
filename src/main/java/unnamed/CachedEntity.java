/*
 * Group that memoizes the renderers produced for it in an EntityCache, keyed on its name, the line
 * type and the transform, so repeated styling of the same entity reuses one result.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * An entity wrapper that may cache generated shapes.
 *
 */
public final class CachedEntity extends Group {

    private final String name;

    public CachedEntity(String name, AffineMatrix3 transform, int initialSize) {
        super(transform, initialSize);
        this.name = name;
    }

    @Override
    public final ShapeRenderer withStyle(AffineMatrix3 xForm, LineType lineType, EntityCache cache) {
        CacheKey key = new CacheKey(this.name, lineType, xForm);
        ShapeRenderer result = (ShapeRenderer) cache.entries.get(key);
        // A stored null reads the same as a miss here, so it is computed and stored again.
        if (result == null) {
            result = super.withStyle(xForm, lineType, cache);
            cache.entries.put(key, result);
        }

        return result;
    }

    @Override
    public final ShapeRenderer withStyleScaled(AffineMatrix3 xForm, LineType lineType, EntityCache cache, double minormax) {
      CacheKey key = new CacheKey(this.name, lineType, xForm);
      // containsKey counts a stored null as a hit, and the key leaves out minormax, so the first
      // result stored for a key is returned whatever threshold later calls pass.
      ShapeRenderer result = cache.entries.containsKey(key) ? (ShapeRenderer) cache.entries.get(key) : super.withStyleScaled(xForm, lineType, cache, minormax);
      cache.entries.put(key, result);

      return result;
    }

    @Override
    public final DxfLAYER mapLayer(DxfLAYER layer) {
        return layer;
    }

    @Override
    protected final Group copyPrefix(int prefixLength) {
        int ownLength = this.getChildCount();
        Group result = new CachedEntity(this.name, this.getTransform(), ownLength);
        if (prefixLength > 0) {
            for (int i = 0; i < prefixLength; i++) {
                final ShapeRenderer sibling = this.getChild(i);
                result.add(sibling);
            }
        }
        // The copy holds the first prefixLength children, followed by this entity itself as a
        // child.
        result.addChild(this);
        return result;
    }
}
