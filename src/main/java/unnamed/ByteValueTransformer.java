package unnamed;

/**
 * Converts a Number to a boxed byte, narrowing larger values; null stays null.
 */
final class ByteValueTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        Number n = (Number) o;
        if (n != null) {
            return n.byteValue();
        }
        return null;
    }
}
