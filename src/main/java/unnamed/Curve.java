/*
 * Base curve entity. After the common fields it reads a geometry handler, unless skipData is set,
 * and it forwards approximation requests to that handler. Subclasses pick the handler by
 * overriding createGeometry, as StraightCurve does.
 */
package unnamed;

public class Curve extends Entity3 implements CurveSegmentHandler {

    protected CurveSegmentHandler approximation;

    protected void initGeometry(final DataReader k) throws PrematureEndException {
        // When skipData is set the handler stays null. approximate then does nothing and
        // getGeometry returns null.
        if (!this.skipData) {
            this.approximation = this.createGeometry();
            this.approximation.read(k);
        }
    }

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        this.initGeometry(k);
    }

    protected CurveSegmentHandler createGeometry() {
        return new IntCurveComponent();

    }

    public CurveSegmentHandler getGeometry() {
        return this.approximation;

    }

    public final void approximate(final Loop active, final Curve curve, final Coedge coedge,
            final PointList pl, final ArcTolerance context) {
        // A null handler simply leaves the point list untouched.
        if (null != this.approximation) {
            this.approximation.approximate(active, curve, coedge, pl, context);
        }
    }

    public boolean isSelfIntersecting() {
        return false;
    }

}
