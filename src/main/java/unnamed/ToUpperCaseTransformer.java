package unnamed;

final class ToUpperCaseTransformer implements Mapper
{
    public final Object apply(Object o)
    {
        // The argument must be a non-null String; the default locale applies.
        return ((String)o).toUpperCase();
    }
}
