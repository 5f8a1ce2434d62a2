/*
 * Surface entity that creates its shape drawer through createGeometry, unless skipData is set, and
 * lets the drawer read the rest of the record. Subclasses pick the drawer.
 */
package unnamed;

public class Surface extends Entity3 {
    ShapeDrawer geometry;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        if (!this.skipData) {
            this.geometry = createGeometry();
            this.geometry.read(k);
        }
    }

    protected ShapeDrawer createGeometry() {
        return new ShapeDrawer();

    }

}
