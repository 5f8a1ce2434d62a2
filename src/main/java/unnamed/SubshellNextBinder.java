/*
 * Deferred setter: casts the resolved entity to Subshell and stores it as the owner's previous.
 */
package unnamed;

final class SubshellNextBinder implements Binder {

    private Subshell owner;

    SubshellNextBinder(final Subshell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.previous = (Subshell) c;
    }

}
