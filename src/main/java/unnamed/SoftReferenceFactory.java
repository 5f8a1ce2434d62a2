package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * Wraps each object in a SoftReference, which the garbage collector may clear when memory runs
 * low.
 */
public final class SoftReferenceFactory implements ReferenceFactory
{
    public final Reference create(Object data)
    {
        return new SoftReference(data);
    }
}
