/*
 * Wraps a HashMap whose keys are upper-cased on both put and get, so lookups ignore case. keys()
 * returns the map's live upper-case key set, and the copy constructor copies the other map's
 * mappings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CaseInsensitiveMap {
    public final Map entries;

    public CaseInsensitiveMap() {
        this.entries = new HashMap();
    }

    public CaseInsensitiveMap(final CaseInsensitiveMap init) {
        this.entries = new HashMap(init.entries);
    }

    public final void put(final String key, Object value) {
        entries.put(key.toUpperCase(), value);
    }

    public final Object get(final String key) {
        return entries.get(key.toUpperCase());
    }

    /**
     * Gets the set of keys.
     * @return a set of upper-case keys
     */
    public final Set keys() {
        return entries.keySet();
    }
}
