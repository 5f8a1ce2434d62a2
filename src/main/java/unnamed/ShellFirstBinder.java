/*
 * Deferred setter: casts the resolved entity to Shell and stores it as the owner's next.
 */
package unnamed;

final class ShellFirstBinder implements Binder {

    private Shell owner;

    ShellFirstBinder(final Shell owner) {
        this.owner = owner;
    }

    public final void bind(final Constant c) {
        this.owner.next = (Shell) c;
    }

}
