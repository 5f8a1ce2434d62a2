package unnamed;

import java.util.Map;

/**
 * A pair of two objects, like a key and its value.
 */
public class EntityEntry {
    /** The first object (the key). */
    public final Object first;
    /** The second object (the value). */
    public final Object second;

    public EntityEntry(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }

    public static EntityEntry of(final Object first, final Object second) {
        return new EntityEntry(first, second);
    }

    public static EntityEntry create(final Object first, final Object second) {
        return new EntityEntry(first, second);
    }

    /**
     * Returns the key and value of a map entry as a pair.
     */
    public static EntityEntry fromEntry(final Map.Entry entry) {
        return new EntityEntry(entry.getKey(), entry.getValue());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof EntityEntry)) return false;
        final EntityEntry e = (EntityEntry) o;
        return (first == null ? e.first == null : first.equals(e.first))
                && (second == null ? e.second == null : second.equals(e.second));
    }

    @Override
    public int hashCode() {
        return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
