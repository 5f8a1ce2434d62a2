package unnamed;

/**
 * Registered for "ellipse-curve", which produces a curve approximated as a circular arc.
 */
final class EllipseCurveFactory implements ElementFactory {
    public final Constant create() {
        return new Curve() {
            @Override
            protected CurveSegmentHandler createGeometry() {
                return new CircularIntCurve();
            }
        };
    }
}
