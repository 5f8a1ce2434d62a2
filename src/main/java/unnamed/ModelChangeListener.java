package unnamed;

/**
 * Told when the model a view shows changed.
 */
public interface ModelChangeListener {
    void onChanged();
}
