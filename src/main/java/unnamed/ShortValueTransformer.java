package unnamed;

/**
 * Converts a Number to a boxed short, narrowing larger values; null stays null.
 */
final class ShortValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        Number n = (Number) o;
        if (n != null) {
            return n.shortValue();
        }
        return null;
    }
}
