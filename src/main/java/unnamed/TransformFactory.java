/*
 * Creates a new Transform on each call and keeps no state between calls.
 */
package unnamed;

final class TransformFactory implements ElementFactory {

    public final Constant create() {
        return new Transform();

    }

}
