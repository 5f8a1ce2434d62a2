/*
 * Creates a new SimpleRecord on each call and keeps no state between calls.
 */
package unnamed;

final class AsmHeaderFactory implements ElementFactory {

    public final Constant create() {
        return new SimpleRecord();
    }

}
