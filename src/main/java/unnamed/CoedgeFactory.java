/*
 * Creates a new Coedge on each call and keeps no state between calls.
 */
package unnamed;

final class CoedgeFactory implements ElementFactory {

    public final Constant create() {
        return new Coedge();

    }

}
