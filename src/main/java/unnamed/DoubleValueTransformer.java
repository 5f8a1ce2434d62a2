package unnamed;

/**
 * Converts a Number to a boxed double; null passes through as null.
 */
final class DoubleValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        Number n = (Number) o;
        if (n != null) {
            return n.doubleValue();
        }
        return null;
    }
}
