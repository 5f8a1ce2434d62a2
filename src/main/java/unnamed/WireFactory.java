/*
 * Creates a new Wire on each call and keeps no state between calls.
 */
package unnamed;

final class WireFactory implements ElementFactory {

    public final Constant create() {
        return new Wire();

    }

}
