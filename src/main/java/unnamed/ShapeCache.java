/*
 * Holds the map that CachedNamedShape reads and fills with resolved drawables.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ShapeCache {
    final Map cache = new HashMap<CacheKey2, Drawable2>();
}
