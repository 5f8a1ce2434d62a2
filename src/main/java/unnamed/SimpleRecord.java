/*
 * Reads the common constant fields and one trailing string, then registers itself with the parser
 * as a header.
 */
package unnamed;

public final
class SimpleRecord extends Constant
{
    @Override
    protected final void readBody(DataReader dr) throws PrematureEndException
    {
        super.readBody(dr);
        dr.readString();
    }

    @Override
    public final void accept(SatParser cb)
    {
        cb.addHeader(this);
    }
}
