package unnamed;

/**
 * Told when a view was refreshed.
 */
public interface ViewChangeListener {
    void viewChanged(ViewHost view);
}
