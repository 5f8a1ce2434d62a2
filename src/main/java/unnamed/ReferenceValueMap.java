package unnamed;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map based on {@link Reference}s to its values.
 *
 */
public class ReferenceValueMap implements Map {

    /**
     * The reference factory to use.
     */
    private final ReferenceFactory referenceFactory;

    /**
     * The hash map with the references.
     */
    private final HashMap map;

    /**
     * Determines if an read access should purge the map of invalid references.
     */
    private final boolean purgeOnRead;

    /**
     * Creates a new {@link ReferenceValueMap} with the given reference factory,
     * which is used to wrap the values.
     *
     * @param referenceFactory the factory to use.
     * @see ReferenceFactory
     */
    public ReferenceValueMap(ReferenceFactory referenceFactory) {
        this(referenceFactory, true);
    }

    /**
     * @param referenceFactory {@link ReferenceFactory} to use.
     * @param purgeOnRead ignored, purging on read is always enabled
     */
    private ReferenceValueMap(ReferenceFactory referenceFactory,
            boolean purgeOnRead) {
        this.referenceFactory = referenceFactory;
        // The constructor argument is ignored, so purging on read is always on.
        this.purgeOnRead = true;
        this.map = new HashMap();
    }

    /**
     * @see java.util.Map#size()
     */
    public int size() {
        // Entries whose values were collected are still counted until a read finds one and purges
        // them. containsKey behaves the same way.
        return map.size();
    }

    /**
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * @see java.util.Map#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /**
     * @see java.util.Map#containsValue(java.lang.Object)
     */
    public boolean containsValue(Object value) {
        // Null is looked up through the same mask put stores, so a stored null is found.
        final Object maskedCompareValue = maskNull(value);
        for (Iterator iterator = map.values().iterator(); iterator.hasNext();) {
            Reference reference = (Reference) iterator.next();
            if (maskedCompareValue.equals(reference.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(Object key) {
        final Reference reference = (Reference) map.get(key);
        return dereference(reference);
    }

    /**
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public Object put(Object key, Object value) {
        // Null is stored as the mask because a reference holding null could not be told apart from
        // a collected one.
        Reference previous = (Reference) map.put(key, referenceFactory.create(maskNull(value)));
        return dereference(previous);
    }

    /**
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(Object key) {
        Reference reference = (Reference) map.remove(key);
        return dereference(reference);
    }

    /**
     * @see java.util.Map#putAll(java.util.Map)
     */
    public void putAll(Map source) {
        for (Iterator iterator = source.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            map.put(entry.getKey(), referenceFactory.create(maskNull(entry.getValue())));
        }
    }

    /**
     * @see java.util.Map#clear()
     */
    public void clear() {
        map.clear();
    }

    /**
     * {@inheritDoc}
     */
    public Set keySet() {
        // This is the backing map's live key set, so removing a key here removes its entry.
        return map.keySet();
    }

    /**
     * {@inheritDoc}
     */
    public Collection values() {
        Collection values = new ArrayList(map.values());
        Collection result = new ArrayList(values.size());
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            Reference reference = (Reference) iterator.next();
            result.add(dereference(reference));
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public Set entrySet() {
        Set entries = new HashSet(map.entrySet());
        Set result = new HashSet();
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            final Object key = entry.getKey();
            Object value = dereference((Reference) entry.getValue());
            result.add(new ReferenceMapEntry(this, key, value));
        }
        return result;
    }

    /**
     * Replaces null by the underlying map (as a mask for null).
     *
     * @param o the null to be masked.
     * @return the mask representing null.
     */
    private Object maskNull(Object o) {
        // The backing HashMap is private, so no caller can pass it in as a real value. That lets
        // it stand for null without clashing.
        return (o != null) ? o : map;
    }

    /**
     * Returns the referenced object, replacing the mask for null with null.
     * If the referent was collected, entries with collected values are purged.
     *
     * @param reference the reference to be resolved, may be null.
     */
    private Object dereference(Reference reference) {
        if (reference == null) {
            return null;
        }
        Object referent = reference.get();
        if (purgeOnRead) // purge entries with collected values
        {
            if (referent == null) {
                // The keys are copied first so entries can be removed without invalidating an
                // iterator over the map. One collected referent triggers a scan of the whole map.
                Iterator iterator = new ArrayList(map.keySet()).iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    if (((Reference) map.get(key)).get() == null) {
                        map.remove(key);
                    }
                }
            }
        }

        // Turns the mask back into null. A collected value also yields null, so callers cannot
        // tell it from a stored null or a missing key.
        return (referent != map) ? referent : null;
    }
}
