/*
 * For newer files, stores the resolved entity as the record's Lump in primary.
 */
package unnamed;

final class SecondarySetter implements Binder
{
    private CompositeRecord me;

    SecondarySetter(CompositeRecord cr)
    {
        this.me = cr;
    }

    public final void bind(Constant e)
    {
        me.primary = (Lump)e;
    }
}
