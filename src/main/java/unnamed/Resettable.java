package unnamed;

/**
 * Implemented by objects that can return to an initial state.
 */
public interface Resettable {
    /**
     * Resets the object.
     */
    void reset();
}
