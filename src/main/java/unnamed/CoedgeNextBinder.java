/*
 * Deferred setter: casts the resolved entity to Coedge and stores it as the owner's next.
 */
package unnamed;

final class CoedgeNextBinder implements Binder {

    private Coedge owner;

    CoedgeNextBinder(final Coedge owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.next = (Coedge) c;
    }

}
