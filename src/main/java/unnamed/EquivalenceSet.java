package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * A set using another equivalence than Object.equals.
 *
 */
public final class EquivalenceSet implements java.util.Set {

    /**
     * The equivalence for this set.
     */
    private final Equivalence equivalence;

    /**
     * A list of all items, backing for this set.
     */
    private final List items = new LinkedList();

    /**
     * Creates an {@link EquivalenceSet} using the default equivalence.
     *
     * @see Equivalences#DEFAULT_EQUIVALENCE
     * @see #EquivalenceSet(Equivalence)
     */
    public EquivalenceSet() {
        // Only this constructor is public, so every instance uses
        // Equivalences.DEFAULT_EQUIVALENCE.
        this(Equivalences.DEFAULT_EQUIVALENCE);
    }

    /**
     * Creates an {@link EquivalenceSet} using the passed equivalence object.
     *
     * @param equivalence the equivalence object.
     * @see Equivalences#DEFAULT_EQUIVALENCE
     */
    private EquivalenceSet(Equivalence equivalence) {
        this.equivalence = equivalence;
    }

    /**
     * Returns the size of this set.
     *
     * @return the size of this set.
     * @see java.util.Set#size()
     */
    public final int size() {
        return items.size();
    }

    /**
     * Returns {@code true} if the size of this set is empty, {@code false}
     * otherwise.
     *
     * @return {@code true} if the size of this set is empty, {@code false}
     * otherwise.
     * @see java.util.Set#isEmpty()
     */
    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Returns {@code true} if the specified Object is contained within this
     * set's items, {@code false} otherwise.
     *
     * @param o Object to find.
     * @return {@code true} if the specified Object is contained within this
     * set's items, {@code false} otherwise
     * @see java.util.Set#contains(Object)
     */
    public final boolean contains(Object o) {
        // Linear scan over all items, so contains, add and remove cost O(n) each. The stored item
        // is passed first and the probe second, which matters if the equivalence is not symmetric.
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            Object next = iter.next();
            if (equivalence.areEquivalent(next, o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an iterator over the items in this set. The items are
     * returned in the order in which they were added.
     *
     * @return an iterator over the items in this set.
     * @see java.util.Set#iterator()
     */
    public final Iterator iterator() {
        // This is the backing list's own iterator, so its remove changes this set directly.
        // Iteration follows insertion order.
        return items.iterator();
    }

    /**
     * Returns an array containing all of the items of this set. This
     * set guarantees that the order of items in the returned
     * array will be the same as the order returned by its
     * {@link #iterator() iterator}.
     *
     * <p>
     * The returned array will be "safe" in that no references to it are
     * maintained by this set. (In other words, this method must allocate a new
     * array) The caller is thus free to modify the returned array.
     *
     * <p>
     * This method acts as bridge between array-based and collection-based
     * APIs.
     *
     * @return an array containing all of the items of this set.
     * @see java.util.Set#toArray()
     */
    public final Object[] toArray() {
        return items.toArray();
    }

    /**
     * Returns an array containing all of the items of this set. The
     * runtime type of the returned array is that of the specified array. If the
     * set fits in the specified array, it is returned therein. Otherwise, a new
     * array is allocated with the runtime type of the specified array and the
     * size of this set.
     *
     * <p>
     * This method acts as bridge between array-based and collection-based
     * APIs. Further, this method allows precise control over the runtime type
     * of the output array, and may, under certain circumstance, be used to
     * slightly reduce memory allocation costs.
     *
     * <p>
     * Suppose <tt>x</tt> is a set know to contain only strings. The following
     * code can be used to dump the set into a newly allocated array of
     * <tt>String</tt>:
     *
     * <p>
     * <pre>
     * String[] y = x.toArray(new String[0]);</pre>
     *
     * <p>
     * Note that <tt>toArray(new Object[0])</tt> is identical in function
     * to <tt>toArray()</tt>.
     *
     * @see java.util.Set#toArray(Object[])
     */
    public final Object[] toArray(Object array[]) {
        return items.toArray(array);
    }

    /**
     * Adds an object to this collection by using the equivalence to determine
     * if it already exists.
     *
     * @param o the object to add if it isn't already in this collection.
     * @return {@code true} if the object has not already been added,
     * {@code false} otherwise.
     * @see java.util.Set#add(Object)
     */
    public final boolean add(Object o) {
        // The contains check is what keeps the list free of equivalent items. Adding to items any
        // other way would break that rule.
        if (!contains(o)) {
            items.add(o);
            return true;
        }

        return false;
    }

    /**
     * Removes the specified object from this collection if it is there. The item
     * is located by using the equivalence.
     *
     * @see java.util.Set#remove(Object)
     */
    public final boolean remove(Object o) {
        // Stops at the first match. Because add never lets in a second equivalent item, one
        // removal is enough as long as the equivalence is symmetric and transitive.
        for (ListIterator li = items.listIterator(); li.hasNext();) {
            Object next = li.next();
            if (equivalence.areEquivalent(next, o)) {
                li.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {@code true} if this collection contains all the items in the
     * specified collection.
     *
     * @see java.util.Set#containsAll(Collection)
     */
    public final boolean containsAll(Collection c) {
        // An empty collection gives true.
        for (Iterator i = c.iterator(); i.hasNext();) {
            if (!contains(i.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds all of the passed items to this collection, only if they are not
     * already in this collection as determined by the equivalence.
     *
     * <p>
     * Note: If <tt>addAll</tt> is interrupted by modifying the underlying
     * Collection (i.e. adding to the collection from the iterator) this method
     * will throw a <tt>ConcurrentModificationException</tt>.
     *
     * @see java.util.Set#addAll(Collection)
     */
    public final boolean addAll(Collection c) {
        boolean added = false;
        for (Iterator i = c.iterator(); i.hasNext();) {
            Object next = i.next();
            // An element of c equivalent to an earlier element of c, or to an existing item, is
            // skipped. For example, adding [a, a'] where a' is equivalent to a adds only a and
            // returns true.
            if (add(next)) {
                added = true;
            }
        }

        return added;
    }

    /**
     * This method essentially does the reverse of {@link #addAll}. It removes
     * any item from this collection that is not included in the specified
     * collection.
     *
     * <p>
     * Note: If <tt>retainAll</tt> is interrupted by modifying the underlying
     * Collection (i.e. adding to the collection from the iterator) this method
     * will throw a <tt>ConcurrentModificationException</tt>.
     *
     * @param c the collection of items to be kept.
     * @return {@code true} if this set contained items that were not included in
     * the passed collection, {@code false} otherwise.
     * @see java.util.Set#retainAll(Collection)
     */
    public final boolean retainAll(Collection c) {
        boolean removed = false;
        // Removing through the list iterator avoids a ConcurrentModificationException while the
        // set shrinks. Each kept item costs a scan of c, so this is O(n*m). An empty c empties the
        // set.
        for (ListIterator li = items.listIterator(); li.hasNext();) {
            Object next = li.next();
            boolean retained = false;
            for (Iterator i = c.iterator(); i.hasNext();) {
                Object next2 = i.next();
                // The stored item comes first, the same order contains uses.
                if (equivalence.areEquivalent(next, next2)) {
                    retained = true;
                    break;
                }
            }
            if (!retained) {
                li.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Removes all of the items in the specified collection from this collection,
     * if they exist.
     *
     * <p>
     * Note: If <tt>removeAll</tt> is interrupted by modifying the underlying
     * Collection (i.e. adding to the collection from the iterator) this method
     * will throw a <tt>ConcurrentModificationException</tt>.
     *
     * @param c the collection of items to be removed from this collection
     * @return {@code true} if at least one of the items of the passed collection
     * was removed from this collection, {@code false} otherwise.
     * @see java.util.Set#removeAll(Collection)
     */
    public final boolean removeAll(Collection c) {
        boolean removed = false;
        for (Iterator i = c.iterator(); i.hasNext();) {
            // This calls the set's equivalence-based remove, not the list's equals-based one. A
            // second element of c equivalent to one already removed finds nothing and leaves the
            // result unchanged.
            if (EquivalenceSet.this.remove(i.next())) {
                removed = true;
            }
        }

        return removed;
    }

    /**
     * Removes all of the elements from this set. This set
     * will be empty after this call returns.
     */
    public final void clear() {
        items.clear();
    }
}
