/*
 * Linear history with a cursor: index points at the current entry, entries after it are redo
 * steps, and undo cannot go back past the first entry. push, undo, redo and clear move the cursor
 * and report to UndoStateListeners only when canUndo or canRedo flips. All members synchronize on
 * the stack, and listeners are called while that lock is held.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class UndoRedoStack implements UndoRedo {
    private List history;
    private int index;
    private List listeners;

    public UndoRedoStack() {
        this.history = new LinkedList();
        this.index = -1;
        this.listeners = new LinkedList();
    }

    public final synchronized void push(Object o) {
        boolean droppedRedo = false;
        // Pushing after an undo drops every entry past the cursor, so redo is no longer possible.
        if (index < history.size() - 1) {
            droppedRedo = true;
            for (int i = -1 + history.size(); i > index; --i) {
                history.remove(i);
            }
        }
        final boolean wasAtFirst = index == 0;
        // An object equal to the current entry is not pushed again: pushing B onto [A, B] at index
        // 1 leaves the history unchanged.
        if (history.isEmpty() || !o.equals(history.get(index))) {
            history.add(o);
            ++index;
        }
        if (droppedRedo) {
            this.fireRedoChanged(false);
        }
        // Only moving off the first entry enables undo: [A] at index 0 plus B gives index 1 and
        // fires one event.
        if (wasAtFirst && index > 0) {
            this.fireUndoChanged(true);
        }
    }

    public final synchronized Object redo() {
        if (index < -1 + history.size()) {
            final boolean wasAtFirst = index == 0;
            ++index;
            final Object value = history.get(index);
            if (wasAtFirst) {
                this.fireUndoChanged(true);
            }
            if (index == -1 + history.size()) {
                this.fireRedoChanged(false);
            }
            return value;
        }
        return null;
    }

    public final synchronized Object undo() {
        if (index > 0) {
            // Undoing from the last entry re-enables redo, and reaching index 0 disables undo: [A,
            // B] at index 1 undoes to A and fires both events.
            final boolean wasAtLast = index == -1 + history.size();
            --index;
            final Object value = history.get(index);
            if (wasAtLast) {
                this.fireRedoChanged(true);
            }
            if (index == 0) {
                this.fireUndoChanged(false);
            }
            return value;
        }
        return null;
    }

    public final synchronized void addListener(UndoStateListener undoStateListener) {
        if (!listeners.contains(undoStateListener)) {
            listeners.add(undoStateListener);
        }
    }

    public final synchronized void clear() {
        // The states are read before clearing, so only those that were true report false.
        final boolean canUndo = this.canUndo();
        final boolean canRedo = this.canRedo();
        history.clear();
        index = -1;
        if (canUndo) {
            this.fireUndoChanged(false);
        }
        if (canRedo) {
            this.fireRedoChanged(false);
        }
    }

    private synchronized void fireRedoChanged(boolean canRedo) {
        for (UndoStateListener undoStateListener : (List<UndoStateListener>) this.listeners) {
            undoStateListener.onRedoStateChanged(canRedo);
        }
    }

    private synchronized void fireUndoChanged(boolean canUndo) {
        for (UndoStateListener undoStateListener : (List<UndoStateListener>) this.listeners) {
            undoStateListener.onUndoStateChanged(canUndo);
        }
    }

    public final synchronized boolean canRedo() {
        return index < -1 + history.size();
    }

    public final synchronized boolean canUndo() {
        return index > 0;
    }

    public final synchronized Object current() {
        if (index >= 0) {
            return history.get(index);
        }
        return null;
    }
}
