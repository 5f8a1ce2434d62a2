package unnamed;

/**
 * Common equivalences.
 */
public final class Equivalences {

    /**
     * The default equivalence: both objects are {@code null} or equal by {@link Object#equals}.
     */
    public static final Equivalence DEFAULT_EQUIVALENCE = new EqualsEquivalence();

    private Equivalences() {
    }

    private static final class EqualsEquivalence implements Equivalence {
        public boolean areEquivalent(Object a, Object b) {
            return a == null ? b == null : a.equals(b);
        }
    }
}
