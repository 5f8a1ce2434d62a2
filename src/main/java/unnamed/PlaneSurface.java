/*
 * Planar surface that reads its geometry with a RuledSurfaceShape instead of the default drawer.
 */
package unnamed;

public final class PlaneSurface extends Surface {
    @Override
    protected final ShapeDrawer createGeometry() {
        return new RuledSurfaceShape();

    }

}
