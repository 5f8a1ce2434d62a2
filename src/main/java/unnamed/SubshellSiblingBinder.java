/*
 * Deferred setter: casts the resolved entity to Subshell and stores it as the owner's sibling.
 */
package unnamed;

final class SubshellSiblingBinder implements Binder {

    private Subshell owner;

    SubshellSiblingBinder(final Subshell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.sibling = (Subshell) c;
    }

}
