/*
 * Read-only undo and redo availability plus registration for their change events.
 */
package unnamed;

public interface UndoRedo {
    boolean canRedo();

    boolean canUndo();

    void addListener(UndoStateListener undoStateListener);
}
