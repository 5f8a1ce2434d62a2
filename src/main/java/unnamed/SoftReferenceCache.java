package unnamed;

/**
 * A ReferenceValueMap that uses SoftReferences.
 */
public final class SoftReferenceCache extends ReferenceValueMap
{
    public SoftReferenceCache()
    {
        // The soft factory makes every stored value held only softly.
        super(new SoftReferenceFactory());
    }
}
