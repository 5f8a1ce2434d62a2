/*
 * For older files, stores the resolved entity as the shell and wraps it in a new Lump as primary.
 */
package unnamed;

final class PrimarySetter implements Binder
{
    private CompositeRecord me;

    PrimarySetter(CompositeRecord cr)
    {
        this.me = cr;
    }

    public final void bind(Constant e)
    {
        me.secondary = (Shell)e;
        me.primary = new Lump(me, me.secondary);
    }
}
