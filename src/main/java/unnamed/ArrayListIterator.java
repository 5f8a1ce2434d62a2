/*
 * Adds backward steps and index queries to the forward iterator over an ArrayListView. Indices are
 * reported relative to the view's offset while cursor stays an absolute array position, and add
 * and set throw, so the view cannot be changed through this iterator.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator over an ArrayListView.
 */
final class ArrayListIterator
    extends ArrayIterator
    implements ListIterator
{
    private ArrayListView list2;


    ArrayListIterator(ArrayListView source)
    {
        super(source);
        this.list2 = source;
    }


    ArrayListIterator(ArrayListView source, int index)
    {
        super(source);
        this.list2 = source;
        // Callers pass an index from 0 to size; with offset 3 and index 2 the cursor starts at
        // array slot 5, so next returns element 2.
        this.cursor += index;
    }


    public final int nextIndex()
    {
        return cursor - list2.offset;
    }


    public final int previousIndex()
    {
        return cursor - list2.offset - 1;
    }


    public final boolean hasPrevious()
    {
        return ((cursor - list2.offset) > 0) ?
            true : false;
    }


    public final Object previous()
    {
        if ((cursor - list2.offset) <= 0) {
            throw new NoSuchElementException();
        }
        // Pre-decrementing makes previous return the same element that the last next call
        // returned.
        return list2.array[--cursor];
    }


    public final void add(Object o)
    {
        throw new UnsupportedOperationException();
    }


    public final void set(Object o)
    {
        throw new UnsupportedOperationException();
    }

}
