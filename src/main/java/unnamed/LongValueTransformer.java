package unnamed;

/**
 * Converts a Number to a boxed long; null passes through as null.
 */
final class LongValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        Number n = (Number) o;
        if (n != null) {
            return n.longValue();
        }
        return null;
    }
}
