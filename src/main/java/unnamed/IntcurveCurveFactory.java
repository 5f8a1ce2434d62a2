package unnamed;

/**
 * Registered for "intcurve-curve", which produces a curve read as an intcurve specification.
 */
final class IntcurveCurveFactory implements ElementFactory {
    public final Constant create() {
        return new Curve() {
            @Override
            protected CurveSegmentHandler createGeometry() {
                return new IntCurveSpec();
            }
        };
    }
}
