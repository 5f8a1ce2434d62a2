/*
 * Presents a slice of an object array as a List without copying it: the array, a start offset and
 * a length fix which slots belong to the view, and every access adds offset to the list index.
 * subList builds a new view over the same array, so writes to the array show through every view of
 * it. Iterators come from ArrayIterator and ArrayListIterator, which read these three
 * package-visible fields directly.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A fixed-size List over an array or a part of it.
 * In contrast to {@link java.util.Arrays#asList(java.lang.Object[])},
 * this class allows to list only a subset of the array
 * using an {@link #subList(int,int)} call.
 * Its iterators do not support modifications.
 */
public final class ArrayListView
    extends AbstractArrayList
{
    /**
     * Shared with every sublist and iterator created from this view.
     */
    final Object[] array;
    final int offset;
    final int length;


    /**
     * The offset and length checks only run when the array is non-empty; offset must index an
     * existing slot and offset plus len must not pass the array's end.
     */
    private ArrayListView(Object[] array, int offset, int len)
    {
        if (array == null) {
            throw new IllegalArgumentException("'null' array not allowed!");
        }
        if (array.length > 0) {
            if ((offset < 0) || (offset >= array.length)) {
                throw new IllegalArgumentException("'start' does not"
                    + " point into array!");
            }
            if ((len < 0) || (offset + len > array.length)) {
                throw new IllegalArgumentException("'length' invalid!");
            }
        }

        this.array = array;
        this.offset = offset;
        this.length = len;
    }


    public ArrayListView(Object... items)
    {
        this(items, 0, items.length);
    }


    /**
     * Wraps an array in a List.
     * Be careful when supplying 'length'.
     */
    public ArrayListView(Object[] items, int length)
    {
        // length counts from slot 0 and must not exceed items.length, or the constructor throws.
        this(items, 0, length);
    }


    public final int size()
    {
        return length;
    }


    public final boolean isEmpty()
    {
        return (length == 0) ? true : false;
    }


    public final Object[] toArray()
    {
        Object[] newArrayStores = new Object[length];
        if (!isEmpty()) {
            System.arraycopy(array, offset, newArrayStores, 0, length);
        }
        return newArrayStores;
    }


    public final Object get(int index)
    {
        // The index is relative to the view, so with offset 3, get(0) reads array slot 3.
        if ((index >= 0) && (index < length)) {
            return array[offset + index];
        }
        else {
            throw new IndexOutOfBoundsException("Invalid index " + index);
        }
    }


    public final int indexOf(Object o)
    {
        for (int i = 0; i < length; i++) {
            Object data = array[offset + i];
            // A null argument matches only null slots; otherwise the argument's equals decides.
            if ((o == null) ? (data == null) : o.equals(data)) {
                return i;
            }
        }
        return -1;
    }


    public final int lastIndexOf(Object o)
    {
        // Scans from the view's last element down to its first, so the highest matching index is
        // returned.
        for (int i = length - 1; i >= 0; i--) {
            Object data = array[offset + i];
            if ((o == null) ? (data == null) : o.equals(data)) {
                return i;
            }
        }
        return -1;
    }


    public final boolean contains(Object o)
    {
        if (indexOf(o) >= 0) {
            return true;
        }
        return false;
    }


    public final boolean containsAll(Collection c)
    {
        for (Iterator it = c.iterator(); it.hasNext();) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }


    public final Iterator iterator()
    {
        return new ArrayIterator(this);
    }


    public final List subList(int start, int end)
    {
        // start and end are relative to this view, with end exclusive, so offsets add up:
        // subList(1, 4) of a view at offset 2 covers array slots 3 to 5.
        if (((start >= 0) && (end <= length)) && (start <= end)) {
            return new ArrayListView(array, offset + start, end - start);
        }
        else {
            throw new IndexOutOfBoundsException();
        }
    }


    public final ListIterator listIterator()
    {
        return new ArrayListIterator(this);
    }


    public final ListIterator listIterator(int index)
    {
        return new ArrayListIterator(this, index);
    }


    /**
     * Comparable to {@link java.util.Collection#toArray(Object[])}.
     */
    public final Object[] toArray(Object[] a)
    {
        Object[] array;
        // A too-small argument only supplies the component type; a new array of exactly length
        // elements is created by reflection.
        if (a.length < this.length) {
            array = (Object[]) Array.newInstance(a.getClass()
                .getComponentType(), this.length);
        }
        else {
            array = a;
        }

        System.arraycopy(this.array, offset, array, 0, length);

        // As with Collection.toArray, the slot just after the copied elements is set to null when
        // the given array is larger.
        if (array.length > length) {
            array[length] = null;
        }

        return array;
    }
}
