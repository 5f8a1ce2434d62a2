/*
 * Creates a new PlaneSurface on each call and keeps no state between calls.
 */
package unnamed;

final class PlaneSurfaceFactory implements ElementFactory {

    public final Constant create() {
        return new PlaneSurface();

    }

}
