/*
 * Holds the vertex indices of one polyline or polygon; a closed loop returns its first index
 * repeated at the end.
 */
package unnamed;

final class IndexLoop implements Indices {

    private int[] indices;

    private boolean closed;

    IndexLoop(final int[] indices, final boolean closed) {
        this.indices = indices;
        this.closed = closed;
    }

    public final int[] getIndices() {
        // Example: {4, 7, 9} closed gives {4, 7, 9, 4}, and open gives a new copy {4, 7, 9}.
        int[] n = new int[this.closed ? this.indices.length + 1
                                      : this.indices.length];
        System.arraycopy(this.indices, 0, n, 0, this.indices.length);
        if (this.closed) {
            n[this.indices.length] = n[0];
        }
        return n;
    }

}
