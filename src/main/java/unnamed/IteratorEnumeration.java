/*
 * Adapts an Iterator to the older Enumeration interface, forwarding each call directly so both
 * share the iterator's position and its end-of-elements behaviour.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;

public final class IteratorEnumeration implements Enumeration
    {
    private final Iterator iterator;

    public IteratorEnumeration(Iterator iterator)
        {
        this.iterator = iterator;
        }

    public final boolean hasMoreElements()
        {
        return iterator.hasNext();
        }

    public final Object nextElement()
        {
        return iterator.next();
        }
    }
