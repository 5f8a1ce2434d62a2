/*
 * Creates a new Loop on each call and keeps no state between calls.
 */
package unnamed;

final class LoopFactory implements ElementFactory {

    public final Constant create() {
        return new Loop();

    }

}
