package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Base of fixed-size lists backed by an array; all modifying operations throw
 * {@link UnsupportedOperationException}.
 */
public abstract class AbstractArrayList
    extends AbstractList
    implements RandomAccess
{
}
