/*
 * Holds the shared map that CachedEntity uses to memoize renderers.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache for Entities.
 *
 */
final class EntityCache {
    final Map entries = new HashMap();

    public EntityCache() {
    }
}
