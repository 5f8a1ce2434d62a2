/*
 * Deferred setter: casts the resolved entity to Wire and stores it as the shell's wire.
 */
package unnamed;

final class ShellWireBinder implements Binder {

    private Shell owner;

    ShellWireBinder(final Shell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.wire = (Wire) c;
    }

}
