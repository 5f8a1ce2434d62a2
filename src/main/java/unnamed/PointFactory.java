/*
 * Creates a new Point2 on each call and keeps no state between calls.
 */
package unnamed;

final class PointFactory implements ElementFactory {

    public final Constant create() {
        return new Point2();

    }

}
