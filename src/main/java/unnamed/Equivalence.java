package unnamed;

/**
 * Interface providing a method to tell if two objects are considered equivalent
 * according to this equivalence class.
 *
 */
public interface Equivalence {

    /**
     * Tells whether the two given objects are considered equivalent according to
     * this equivalence class.
     *
     * @param a first reference object.
     * @param b second reference object.
     * @return <code>true</code> if both objects are considered equivalent,
     * <code>false</code> otherwise.
     */
    boolean areEquivalent(Object a, Object b);
}
