/*
 * Deferred setter: casts the resolved entity to Edge and stores it in the coedge's edge field.
 */
package unnamed;

final class CoedgeEdgeBinder implements Binder {

    private Coedge owner;

    CoedgeEdgeBinder(final Coedge owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.edge = (Edge) c;
    }

}
