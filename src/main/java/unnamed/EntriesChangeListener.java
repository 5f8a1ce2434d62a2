package unnamed;

/**
 * Told when the entries (entities) a view shows changed.
 */
public interface EntriesChangeListener {
    void refreshAfterEntriesChange();
}
