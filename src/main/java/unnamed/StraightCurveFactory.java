/*
 * Creates a new StraightCurve on each call and keeps no state between calls.
 */
package unnamed;

final class StraightCurveFactory implements ElementFactory {

    public final Constant create() {
        return new StraightCurve();

    }

}
