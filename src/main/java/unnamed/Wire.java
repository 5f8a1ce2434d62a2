package unnamed;

/**
 * A chain of coedges that bounds no face, such as the edges of a wire body.
 */
public final class Wire extends Entity3 {
    Wire next;
    Coedge coedge;
    Entity3 owner;
    Subshell subshell;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Wire.this.next = (Wire) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Wire.this.coedge = (Coedge) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Wire.this.owner = (Entity3) c;
            }
        });
        k.bind(k.readCount(), new CurveEventForwarder(this));
    }

    /**
     * Sets the subshell a wire belongs to.
     */
    static void handleSubshell(final Wire wire, final Subshell subshell) {
        wire.subshell = subshell;
    }

    @Override
    public final Entity3 getNext() {
        return this.next;
    }

    /**
     * The coedges of the wire, walked from the first one.
     */
    @Override
    public final void tessellate(final TessellationBuilder b) {
        tessellate(this.coedge, b);
    }
}
