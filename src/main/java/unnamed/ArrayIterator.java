/*
 * Walks an ArrayListView's backing array starting at the view's offset, keeping cursor as an
 * absolute array index so the list iterator subclass can also step it backward.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over an ArrayListView.
 * Removal is not supported.
 */
 class ArrayIterator implements Iterator {
    protected int cursor;
    private ArrayListView list;


    ArrayIterator(ArrayListView source) {
        this.list = source;
        this.cursor = this.list.offset;
    }


    public void remove() {
        throw new UnsupportedOperationException();
    }


    public boolean hasNext() {
        // cursor minus offset counts the elements already returned, so iteration ends after length
        // of them.
        return ((cursor - list.offset) < list.length) ?
            true : false;
    }


    public Object next() {
        if ((cursor - list.offset) == list.length) {
            throw new NoSuchElementException();
        }
        return list.array[cursor++];
    }

}
