/*
 * Deferred setter: casts the resolved entity to Wire and stores it as the subshell's wire.
 */
package unnamed;

final class SubshellWireBinder implements Binder {

    private Subshell owner;

    SubshellWireBinder(final Subshell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.wire = (Wire) c;
    }

}
