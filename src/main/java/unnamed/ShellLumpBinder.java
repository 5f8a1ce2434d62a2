/*
 * Deferred setter: casts the resolved entity to Lump and stores it as the shell's lump.
 */
package unnamed;

final class ShellLumpBinder implements Binder {

    private Shell owner;

    ShellLumpBinder(final Shell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.lump = (Lump) c;
    }

}
