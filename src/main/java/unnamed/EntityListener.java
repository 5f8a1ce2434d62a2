package unnamed;

/**
 * Listener of an {@link EntityList}.
 */
public interface EntityListener {
    /**
     * An object has been added to the list.
     */
    void onAdded(EntityList list, DxfObject2 object);
}
