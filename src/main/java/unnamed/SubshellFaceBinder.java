/*
 * Deferred setter: casts the resolved entity to Face and stores it as the subshell's face.
 */
package unnamed;

final class SubshellFaceBinder implements Binder {

    private Subshell owner;

    SubshellFaceBinder(final Subshell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.face = (Face) c;
    }

}
