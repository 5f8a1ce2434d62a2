package unnamed;

final class ToLowerCaseTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        // The argument must be a non-null String; the default locale applies.
        return ((String)o).toLowerCase();
    }
}
