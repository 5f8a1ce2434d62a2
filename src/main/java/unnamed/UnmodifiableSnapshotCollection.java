/*
 * Guards a wrapped collection with the wrapper's monitor and serves reads from a lazily built
 * copy: size and isEmpty ask the wrapped collection directly, while contains, containsAll,
 * iterator and toArray use the copy. Every mutator that reports a change discards the copy, so the
 * next read rebuilds it from the current contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A synchronized Collection wrapper.
 * Read access goes to an unmodifiable snapshot copy of the wrapped collection,
 * so iterators are unmodifiable and not affected by later changes.
 * The snapshot is dropped whenever the wrapped collection is modified.
 */
public final class UnmodifiableSnapshotCollection implements
Collection
{
    /**
     * Changes made to this collection directly, not through the wrapper, leave an existing copy
     * stale until a wrapper mutator drops it.
     */
    private final Collection source;
    /**
     * Null until first needed and again after each change; only snapshot() creates it.
     */
    private Collection snapshot;


    public UnmodifiableSnapshotCollection(Collection value)
    {
        source = value;
    }


    private Collection snapshot()
    {
        if (snapshot == null) {
            // The ArrayList copy is detached from the source, so an iterator already handed out
            // keeps the old contents after later changes.
            snapshot = Collections
                .unmodifiableCollection(new ArrayList(source));
        }
        return snapshot;
    }


    public synchronized int size()
    {
        // Reads the wrapped collection, so size can differ from what an iterator obtained before a
        // change returns.
        return source.size();
    }


    public synchronized boolean isEmpty()
    {
        return source.isEmpty();
    }


    public synchronized boolean contains(Object o)
    {
        return snapshot().contains(o);
    }


    public synchronized Iterator iterator()
    {
        return snapshot().iterator();
    }


    public synchronized Object[] toArray()
    {
        return snapshot().toArray();
    }


    public synchronized Object[] toArray(Object[] a)
    {
        return snapshot().toArray(a);
    }


    public synchronized boolean add(Object e)
    {
        if (source.add(e)) {
            // The copy is dropped only when the source reports a change; an add that returns false
            // keeps it.
            snapshot = null;
            return true;
        }
        return false;
    }


    public synchronized boolean remove(Object o)
    {
        if (source.remove(o)) {
            snapshot = null;
            return true;
        }
        return false;
    }


    public synchronized boolean containsAll(Collection c)
    {
        return snapshot().containsAll(c);
    }


    public synchronized boolean addAll(Collection c)
    {
        if (source.addAll(c)) {
            snapshot = null;
            return true;
        }
        return false;
    }


    public synchronized boolean removeAll(Collection c)
    {
        if (source.removeAll(c)) {
            snapshot = null;
            return true;
        }
        return false;
    }


    public synchronized boolean retainAll(Collection c)
    {
        if (source.retainAll(c)) {
            snapshot = null;
            return true;
        }
        return false;
    }


    public synchronized void clear()
    {
        // An empty collection is left alone and its copy kept; otherwise the source is cleared and
        // the copy dropped.
        if (!source.isEmpty()) {
            source.clear();
            snapshot = null;
        }
    }
}
