/*
 * Deferred setter: casts the resolved entity to Entity3 and stores it as the coedge's owner.
 */
package unnamed;

final class CoedgeOwnerBinder implements Binder {

    private Coedge owner;

    CoedgeOwnerBinder(final Coedge owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.owner = (Entity3) c;
    }

}
