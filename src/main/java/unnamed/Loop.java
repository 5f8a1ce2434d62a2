package unnamed;

import java.util.List;

/**
 * A closed chain of coedges bounding a face. The loops of a face form a list.
 */
public final class Loop extends Entity3 {
    Loop next;
    Coedge coedge;
    Face face;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Loop.this.next = (Loop) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Loop.this.coedge = (Coedge) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Loop.this.face = (Face) c;
            }
        });
    }

    @Override
    public final Entity3 getNext() {
        return this.next;
    }

    /**
     * The coedges of the loop in walking order, from the first coedge until the chain comes back
     * to it or ends.
     */
    public final List getCoedges() {
        return chain(this.coedge);
    }

    @Override
    public final void tessellate(final TessellationBuilder b) {
        Constant.tessellateLoop(this, b);
    }
}
