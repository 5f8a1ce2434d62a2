package unnamed;

import java.util.Map;

/**
 * Turns each Map.Entry into an EntityEntry through EntityEntry.fromEntry.
 */
final class EntryKeyValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        return EntityEntry.fromEntry((Map.Entry) o);
    }
}
