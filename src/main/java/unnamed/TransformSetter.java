/*
 * Receives the resolved transform reference and stores it in the record's transformHolder field.
 */
package unnamed;

final class TransformSetter implements Binder
{
    private CompositeRecord me;

    TransformSetter(CompositeRecord cr)
    {
        this.me = cr;
    }

    public final void bind(Constant e)
    {
        me.transformHolder = (Transform)e;
    }
}
