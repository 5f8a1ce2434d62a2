package unnamed;

/**
 * Takes a view vector, either applied directly or through rotateTo.
 */
public interface Camera {
    void setRotation(Vector22 viewVector);

    void rotateTo(Vector22 viewVector, double n, boolean b);

    /**
     * The drawing point under the mouse moved; null when the mouse left the view.
     */
    default void centerChanged(Point2D2 point) {
    }

    /**
     * The view was zoomed or rotated around center; relative tells whether value is a change.
     */
    default void zoomChanged(Point2D2 center, double value, boolean relative) {
    }
}
