package unnamed;

/**
 * Converts a Number to a boxed float; null passes through as null.
 */
final class FloatValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        Number n = (Number) o;
        if (n != null) {
            return n.floatValue();
        }
        return null;
    }
}
