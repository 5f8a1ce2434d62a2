/*
 * Supplies a primitive's vertex indices as an int array.
 */
package unnamed;

public interface Indices {
    public int[] getIndices();

}
