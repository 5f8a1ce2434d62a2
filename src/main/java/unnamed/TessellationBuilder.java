/*
 * Collects mesh output as deduplicated vertices, edges stored as index pairs, and index loops.
 * Each point first passes through the current transform. It is then looked up in a map ordered by
 * exact coordinates, so equal points share one index, assigned in order of first appearance.
 * getVertices and getPrimitives read out the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class TessellationBuilder {

    public final List vertices = new LinkedList();

    /**
     * Keys compare by exact x, y and z, so points that differ only by rounding get separate
     * indexes.
     */
    private final SortedMap indexMap = new TreeMap(new PointComparator(this));

    /**
     * Set&lt;IndexPair&gt;
     */
    public final Set edges = new HashSet();

    public final List triangles = new LinkedList(); // Eine Liste von

    // Aneinanderreihungen

    public final ArcTolerance context;

    /**
     * Public and mutable, and applied only as each point is added, so changing it affects later
     * points only.
     */
    public Transform4 transform = Transform4.IDENTITY;

    public TessellationBuilder(final ArcTolerance context) {
        this.context = context;
    }

    private int indexOf(final Vector3d point) {
        /*
         * Die Map nimmt keine primitiven Typen. Also bau'n wir uns einen Integer.
         */
        Integer i = (Integer) this.indexMap.get(point);
        // Example: adding (0,0,0), (1,0,0), then (0,0,0) again gives indexes 0, 1, 0 and leaves
        // two stored vertices.
        if (null == i) {
            i = new Integer(this.vertices.size());
            this.indexMap.put(point, i);
            this.vertices.add(point);
        }
        return i.intValue();
    }

    private int indexOfTransformed(final Vector3d point) {
        return this.indexOf(this.transform.apply(point));
    }

    public final int indexOf(final Point2 point) {
        // Point entities apply the transform themselves, which matches indexOfTransformed for
        // plain vectors.
        return this.indexOf(point.transformed(this.transform));
    }

    public final void addEdge(final int a, final int b) {
        this.edges.add(new IndexPair(a, b));
    }

    public final void addEdge(final Vector3d a, final Vector3d b) {
        this.addEdge(this.indexOfTransformed(a), this.indexOfTransformed(b));
    }

    /**
     * A closed loop makes IndexLoop repeat the first index.
     */
    public final void addLoop(final Vector3d[] points, final boolean closed) {
        int[] transformed = new int[points.length];
        for (int index = 0; index < points.length; ++index) {
            // Each point gets its index immediately, so loop vertices also become available to
            // later edges.
            transformed[index] = this.indexOfTransformed(points[index]);
        }
        this.triangles.add(new IndexLoop(transformed, closed));
    }

    public final Vector3d[] getVertices() {
        return (Vector3d[]) this.vertices.toArray(new Vector3d[this.vertices.size()]);
    }

    public final Indices[] getPrimitives() {
        // Edges come first, in no fixed order because they sit in a HashSet, followed by loops in
        // insertion order.
        List result = new ArrayList(this.edges.size() + this.triangles.size());
        result.addAll(this.edges);
        result.addAll(this.triangles);
        return (Indices[]) result.toArray(new Indices[result.size()]);

    }

}
