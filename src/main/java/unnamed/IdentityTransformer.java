package unnamed;

/**
 * Maps each object to itself.
 */
final class IdentityTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        return o;
    }
}
