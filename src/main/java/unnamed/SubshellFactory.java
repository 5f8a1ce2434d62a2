/*
 * Creates a new Subshell on each call and keeps no state between calls.
 */
package unnamed;

final class SubshellFactory implements ElementFactory {

    public final Constant create() {
        return new Subshell();

    }

}
