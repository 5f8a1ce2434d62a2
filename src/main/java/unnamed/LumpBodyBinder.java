/*
 * Deferred setter: casts the resolved entity to CompositeRecord and stores it as the lump's body.
 */
package unnamed;

final class LumpBodyBinder implements Binder {

    private Lump owner;

    LumpBodyBinder(final Lump owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.body = (CompositeRecord) c;
    }

}
