package unnamed;

/**
 * Converts a Number to a boxed int, narrowing larger values; null stays null.
 */
final class IntValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        Number n = (Number) o;
        if (n != null) {
            return n.intValue();
        }
        return null;
    }
}
