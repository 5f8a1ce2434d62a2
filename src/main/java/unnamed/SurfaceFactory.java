/*
 * Creates a new Surface on each call and keeps no state between calls.
 */
package unnamed;

final class SurfaceFactory implements ElementFactory {

    public final Constant create() {
        return new Surface();

    }

}
