/*
 * Straight curve that reads its geometry with a StraightIntCurve instead of the default handler.
 */
package unnamed;

public final class StraightCurve extends Curve {

    @Override
    protected final CurveSegmentHandler createGeometry() {
        return new StraightIntCurve();

    }

}
