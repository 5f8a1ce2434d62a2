package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects under a key for reuse. Not synchronized; callers lock the cache.
 */
public final class ObjectCache
{
    private final Map entries = new HashMap();

    /**
     * Get the object stored under a key.
     * @param key key
     * @return the object, or {@code null} if there is none
     */
    public final Object get(Object key)
    {
        return entries.get(key);
    }

    /**
     * Stores an object under a key.
     * @param key   key
     * @param value object
     */
    public final void put(Object key, Object value)
    {
        entries.put(key, value);
    }
}
