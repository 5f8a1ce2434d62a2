/*
 * Deferred setter: casts the resolved entity to Shell and stores it as the lump's shell.
 */
package unnamed;

final class LumpShellBinder implements Binder {

    private Lump owner;

    LumpShellBinder(final Lump owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.shell = (Shell) c;
    }

}
