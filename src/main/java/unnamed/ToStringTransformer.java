package unnamed;

final class ToStringTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        if (o == null) {
            // Null maps to null; anything else maps to its toString result.
            return null;
        }
        return o.toString();
    }
}
