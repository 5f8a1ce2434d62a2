/*
 * Cone surface that reads its geometry with a ConeBoundaryShape instead of the default drawer.
 */
package unnamed;

public final class ConeSurface extends Surface {

    @Override
    protected final ShapeDrawer createGeometry() {
        return new ConeBoundaryShape();

    }

}
