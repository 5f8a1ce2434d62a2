package unnamed;

import java.util.Map;

/**
 * Map entry for {@link ReferenceValueMap}.
 *
 */
final class ReferenceMapEntry implements Map.Entry {

    /**
     * Key of the map entry.
     */
    private Object key;

    /**
     * Value of the map entry.
     */
    private Object value;

    /**
     * The owning {@link ReferenceValueMap}.
     */
    private ReferenceValueMap owner;

    /**
     * Constructs a new {@link ReferenceMapEntry} for the given {@link ReferenceValueMap},
     * key and value.
     *
     * @param owner {@link ReferenceValueMap} to be the owner of the new
     * {@link ReferenceMapEntry}.
     * @param key key for the map entry.
     * @param value value for the map entry.
     */
    ReferenceMapEntry(ReferenceValueMap owner,
            Object key,
            Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * @see java.util.Map.Entry#getKey()
     */
    public final Object getKey() {
        // Key and value are a snapshot taken when entrySet was called.
        return key;
    }

    /**
     * @see java.util.Map.Entry#getValue()
     */
    public final Object getValue() {
        return value;
    }

    /**
     * @see java.util.Map.Entry#setValue(java.lang.Object)
     */
    public final Object setValue(Object value) {
        // Writes through to the owning map. This entry's own value field is not updated, so
        // getValue still returns the earlier value.
        return owner.put(key, value);
    }
}
