package unnamed;

/**
 * An edge between two vertices, running along a curve. From version 5.0 on each vertex is
 * followed by its curve parameter, and from version 7.0 on the record ends with the convexity.
 */
public final class Edge extends Entity3 {
    Vertex startVertex;
    Vertex endVertex;
    Coedge coedge;
    Constant curve;
    boolean reversed;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Edge.this.startVertex = (Vertex) c;
            }
        });
        if (k.getVersion() >= CODE_500A) {
            k.readDouble();
        }
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Edge.this.endVertex = (Vertex) c;
            }
        });
        if (k.getVersion() >= CODE_500A) {
            k.readDouble();
        }
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Edge.this.coedge = (Coedge) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Edge.this.curve = c;
            }
        });
        this.reversed = k.readChoice(DIRECTIONS) > 0;
        if (k.getVersion() >= CODE_700) {
            k.readString();
        }
    }

    /**
     * Without a usable curve the edge is a straight line between its vertices.
     */
    @Override
    public final void tessellate(final TessellationBuilder b) {
        if (this.startVertex != null && this.endVertex != null) {
            b.addEdge(b.indexOf(this.startVertex.point), b.indexOf(this.endVertex.point));
        }
    }
}
