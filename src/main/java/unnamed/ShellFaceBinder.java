/*
 * Deferred setter: casts the resolved entity to Face and stores it as the shell's face.
 */
package unnamed;

final class ShellFaceBinder implements Binder {

    private Shell owner;

    ShellFaceBinder(final Shell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.face = (Face) c;
    }

}
