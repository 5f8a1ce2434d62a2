/*
 * Point entity holding one vector, which it reads after the common fields.
 */
package unnamed;

public final class Point2 extends Entity3 {
    public Vector3d point;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        this.point = GeometryUtils.readVector(k);
    }

    /**
     * Maps the stored vector through the given matrix; the builder uses this to index points in
     * transformed space.
     */
    public final Vector3d transformed(final Transform4 matrix) {
        return matrix.apply(this.point);
    }

    @Override
    public final void tessellate(final TessellationBuilder b) {
        // An edge from the index to itself records the point as a lone primitive.
        int i = b.indexOf(this);
        b.addEdge(i, i);
    }

}
