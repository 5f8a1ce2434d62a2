package unnamed;

/**
 * Parses a String with Boolean.valueOf, so any text except "true" in any case gives false; null
 * stays null.
 */
final class BooleanValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        String n = (String) o;
        if (n != null) {
            return Boolean.valueOf(n);
        }
        return null;
    }
}
