package unnamed;

import java.util.Comparator;

/**
 * A {@link Comparator} delegating its work to another one. This is used to
 * adapt another {@link Comparator} to a pair.
 *
 */
public final class DelegatingComparator implements Comparator {

    /**
     * The delegate.
     */
    private Comparator delegate;

    /**
     * Constructs a new {@link DelegatingComparator} with the given
     * {@link Comparator} as the delegate (to be used later on).
     *
     * @param delegate the delegate {@link Comparator}.
     */
    public DelegatingComparator(Comparator delegate) {
        this.delegate = delegate;
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public final int compare(Object o1, Object o2) {
        // Both arguments must be VertexPair instances, otherwise a ClassCastException is thrown.
        VertexPair a = (VertexPair) o1;
        VertexPair b = (VertexPair) o2;
        // Only the first components are compared. Pairs with equal first components compare as 0
        // whatever their second components are.
        return delegate.compare(a.first, b.first);
    }
}
