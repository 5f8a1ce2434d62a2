/*
 * Creates a new Lump on each call and keeps no state between calls.
 */
package unnamed;

final class LumpFactory implements ElementFactory {

    public final Constant create() {
        return new Lump();

    }

}
