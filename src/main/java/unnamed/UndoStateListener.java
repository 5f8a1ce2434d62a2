/*
 * Told when redo or undo availability turns on or off.
 */
package unnamed;

public interface UndoStateListener {
    void onRedoStateChanged(boolean canRedo);

    void onUndoStateChanged(boolean canUndo);
}
