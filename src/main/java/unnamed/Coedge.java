/*
 * Models one directed use of an edge and draws itself as line segments. load reads seven values in
 * a fixed order: partner, next, previous, edge, direction, pcurve and owner. Each reference is an
 * entity index, and a negative index means none. A reference to an entity not yet read is filled
 * in later by the matching binder. The reversed flag swaps which end of the edge counts as the
 * start, and tessellate prefers the curve's sampled points over the edge's own drawing.
 */
package unnamed;

import de.torrino.util.debug.Debug;

public final class Coedge extends Entity3 {
    Coedge partner;
    Coedge next;
    Coedge previous;
    public Edge edge;
    public boolean reversed;
    Constant pcurve;


    Entity3 owner;

    @Override
    protected final void load(DataReader k) throws PrematureEndException {
        int n = 0;

        super.load(k);

        // The partner is the only reference that is not looked up first. bind stores it at once
        // when the entity exists, or queues the binder until it does.
        if (((n = k.readCount())) < 0) {
            this.partner = null;
        } else {
            k.bind(n, new CoedgePartnerBinder(this));
        }
        if (((n = k.readCount())) < 0) {
            next = null;
        } else {
            // get returns null for an index not yet read, and that null is what triggers the
            // deferred bind; a negative index never reaches this branch.
            next = (Coedge) k.get(n);
            if (null == next) {
                k.bind(n, new CoedgeNextBinder(this));
            }
        }
        if (((n = k.readCount())) < 0) {
            previous = null;
        } else {
            previous = (Coedge) k.get(n);
            if (null == previous) {
                k.bind(n, new CoedgePreviousBinder(this));
            }
        }
        if (((n = k.readCount())) < 0) {
            edge = null;
        } else {
            edge = (Edge) k.get(n);
            if (null == edge) {
                k.bind(n, new CoedgeEdgeBinder(this));
            }
        }
        // Older records store the direction as an integer and newer ones as a named choice; in
        // both cases any value above zero means reversed.
        if (k.getVersion() < choiceVersion) {
            this.reversed = (0 < k.readInt());
        } else {
            this.reversed = (0 < k.readChoice(directionNames));
        }
        if (((n = k.readCount())) < 0) {
            this.pcurve = null;
        } else {
            this.pcurve = k.get(n);
            if (null == this.pcurve) {
                k.bind(n, new CoedgePcurveBinder(this));
            }
        }
        if (((n = k.readCount())) < 0) {
            this.owner = null;
        } else {
            this.owner = (Entity3) k.get(n);
            if (null == this.owner) {
                k.bind(n, new CoedgeOwnerBinder(this));
            }
        }
    }

    /**
     * With reversed set, start and end swap: a reversed coedge on an edge from vertex A to vertex
     * B starts at B.
     */
    public final Vertex startVertex() {
        return this.reversed ? this.edge.endVertex : this.edge.startVertex;
    }

    public final Vertex endVertex() {
        return this.reversed ? this.edge.startVertex : this.edge.endVertex;
    }

    public final Position3 startPoint() {
        return startVertex().point.point;
    }

    public final Position3 endPoint() {
        return endVertex().point.point;
    }

    /**
     * The chain that getNext follows is the partner, not next.
     */
    @Override
    public final Entity3 getNext() {
        return this.partner;
    }

    @Override
    public final void tessellate(TessellationBuilder b) {
        try {
            // With a curve, sampled points p0..pn become n segments (p0,p1) to (pn-1,pn). A
            // ClassCastException from the casts is logged and falls through to the edge's own
            // tessellation, which is also used when the curve is null.
            if (this.edge.curve != null) {
                PointList pl = new PointList();
                ((Curve) this.edge.curve).getGeometry().approximate((Loop) this.pcurve, (Curve) this.edge.curve, this, pl, b.context);
                Vector3d[] p = pl.toPointArray();
                for (int i = 1; i < p.length; i++) {
                    b.addEdge(p[i - 1], p[i]);
                }
                return;
            }
        } catch (ClassCastException ex) {
            Debug.d(ex);
        }
        this.edge.tessellate(b);
    }
}
