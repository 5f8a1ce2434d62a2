/*
 * Deferred setter: casts the resolved entity to Coedge and stores it as the owner's partner.
 */
package unnamed;

final class CoedgePartnerBinder implements Binder {

    private Coedge owner;

    CoedgePartnerBinder(final Coedge owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.partner = (Coedge) c;
    }

}
