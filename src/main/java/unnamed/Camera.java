package unnamed;

/**
 * Takes a view vector, either applied directly or through rotateTo.
 */
public interface Camera {
    void setRotation(ViewVector viewVector);

    void rotateTo(ViewVector viewVector, double n, boolean b);
}
