package unnamed;

import java.lang.ref.Reference;

/**
 * Builds a java.lang.ref.Reference around a given object; each implementation decides which kind
 * of reference.
 */
public interface ReferenceFactory
{
    public Reference create(Object data);
}
