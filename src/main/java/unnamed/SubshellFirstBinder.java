/*
 * Deferred setter: casts the resolved entity to Subshell and stores it as the owner's next.
 */
package unnamed;

final class SubshellFirstBinder implements Binder {

    private Subshell owner;

    SubshellFirstBinder(final Subshell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.next = (Subshell) c;
    }

}
