/*
 * Receives the resolved wire reference and stores it in the record's tertiary field.
 */
package unnamed;

final class TertiarySetter implements Binder
{
    private CompositeRecord me;

    TertiarySetter(CompositeRecord cr)
    {
        this.me = cr;
    }

    public final void bind(Constant e)
    {
        me.tertiary = (Wire)e;
    }
}
