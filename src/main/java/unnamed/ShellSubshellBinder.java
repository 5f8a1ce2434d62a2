/*
 * Deferred setter: casts the resolved entity to Subshell and stores it in the shell's coedge
 * field.
 */
package unnamed;

final class ShellSubshellBinder implements Binder {

    private Shell owner;

    ShellSubshellBinder(final Shell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.coedge = (Subshell) c;
    }

}
