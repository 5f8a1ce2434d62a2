/*
 * Creates a new CompositeRecord on each call and keeps no state between calls.
 */
package unnamed;

final class BodyFactory implements ElementFactory {

    public final Constant create() {
        return new CompositeRecord();

    }

}
