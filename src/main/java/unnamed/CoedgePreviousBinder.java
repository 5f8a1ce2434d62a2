/*
 * Deferred setter: casts the resolved entity to Coedge and stores it as the owner's previous
 * coedge.
 */
package unnamed;

final class CoedgePreviousBinder implements Binder {

    private Coedge owner;

    CoedgePreviousBinder(final Coedge owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.previous = (Coedge) c;
    }

}
