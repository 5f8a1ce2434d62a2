/*
 * Deferred setter: stores the resolved entity, uncast, as the coedge's pcurve.
 */
package unnamed;

final class CoedgePcurveBinder implements Binder {

    private Coedge owner;

    CoedgePcurveBinder(final Coedge owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.pcurve = c;
    }

}
