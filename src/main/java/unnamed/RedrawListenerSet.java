/*
 * Keeps redraw listeners in insertion order and calls each one in that order when notifyListeners
 * runs. Null listeners are ignored on both add and remove. A listener added twice is called twice,
 * and a single remove drops only one of its entries.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public final class RedrawListenerSet implements RedrawListenable {
    private Collection listeners;

    public RedrawListenerSet() {
        super();
        this.listeners = new LinkedList();
    }

    @Override
    public final void addRedrawListener(final RedrawListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public final void removeRedrawListener(final RedrawListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public final void notifyListeners(final boolean reduced) {
        final Iterator<RedrawListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDrawChanged(reduced);
        }
    }
}
