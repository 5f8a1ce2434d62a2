package unnamed;

import javax.swing.tree.TreePath;

/**
 * Selects a path in the DXF tree and scrolls it into view; runs on the event thread.
 */
final class ShowPathTask implements Runnable {
    private final ObjectLinker linker;
    private final TreePath path;

    ShowPathTask(ObjectLinker linker, TreePath path) {
        this.linker = linker;
        this.path = path;
    }

    public final void run() {
        this.linker.tree.showPath(this.path);
    }
}
