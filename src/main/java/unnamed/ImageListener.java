package unnamed;

/**
 * Interface for a listener for a change of the image load status
 */
public interface ImageListener {

    /**
     * Called when the image load status changes
     *
     * @param holder the image holder
     */
    void onLoaded(ImageHolder holder);
}
