/*
 * Reads a body record's references to a lump, shell, wire and transform, then tessellates the
 * three geometry parts under that transform.
 */
package unnamed;

public final class CompositeRecord extends Entity3
{
    Lump primary;
    Shell secondary;
    Wire tertiary;
    Transform transformHolder;

    @Override
    protected final void readBody(DataReader dr) throws PrematureEndException
    {
        super.readBody(dr);

        // Files older than CODE_101B hold one reference, which PrimarySetter turns into both
        // secondary and a new Lump wrapping it; a non-positive count clears both fields instead.
        if(dr.getVersion() < CODE_101B)
        {
            int rec = dr.readCount();
            if(rec > 0)
            {
                dr.bind(rec, new PrimarySetter(this));
            }
            else
            {
                primary = null; secondary = null;
            }
        }
        else
        {
            // Newer files store the lump reference directly, and SecondarySetter assigns it to
            // primary.
            dr.bind(dr.readCount(), new SecondarySetter(this));
        }

        // The wire and transform references follow the lump in this order, so these reads must
        // stay in the file's field order.
        dr.bind(dr.readCount(), new TertiarySetter(this));

        dr.bind(dr.readCount(), new TransformSetter(this));
    }

    @Override
    public final void accept(SatParser cb)
    {
        cb.addBody(this);
    }

    @Override
    public final void applyTransform(TessellationBuilder s)
    {
        try
        {
            final Transform4 m = transformHolder != null ? transformHolder.getMatrix() : null;
            // Nested transforms are refused: the builder must still hold IDENTITY, compared by
            // reference, when a body starts.
            if(s.transform != Transform4.IDENTITY)
            {
                throw new RuntimeException("Internal error: only one transform allowed!");
            }
            s.transform = (m != null) ? m : Transform4.IDENTITY;
            tessellate(primary, s);
            tessellate(secondary, s);
            tessellate(tertiary, s);
        }
        finally
        {
            // Resetting in finally returns the builder to IDENTITY even when tessellation throws,
            // so the next body passes the check above.
            s.transform = Transform4.IDENTITY;
        }
    }
}
