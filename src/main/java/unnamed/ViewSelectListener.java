package unnamed;

/**
 * Told about the view container once a drawing view is ready.
 */
public interface ViewSelectListener {
    void onViewSelected(ViewHost host);
}
