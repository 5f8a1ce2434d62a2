/*
 * Creates a new Shell on each call and keeps no state between calls.
 */
package unnamed;

final class ShellFactory implements ElementFactory {

    public final Constant create() {
        return new Shell();

    }

}
