/*
 * Single operation that maps an Extent to a resulting Extent.
 */
package unnamed;

public interface Transformer {
    Extent transform(Extent extent);
}
