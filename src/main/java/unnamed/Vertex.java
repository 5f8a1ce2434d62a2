/*
 * Loads a vertex's edge and point references from a DataReader and tessellates its point when one
 * is set.
 */
package unnamed;

/**
 * An end of an edge, at a point.
 */
public final class Vertex extends Entity3 {
    Edge edge;
    public Point2 point;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        // Each read count goes to k.bind with a callback that casts the bound constant, so a
        // constant of another type makes the cast throw.
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Vertex.this.edge = (Edge) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Vertex.this.point = (Point2) c;
            }
        });
    }

    @Override
    public final void tessellate(final TessellationBuilder b) {
        // Without a bound point nothing is tessellated.
        if (this.point != null) {
            this.point.tessellate(b);
        }
    }
}
