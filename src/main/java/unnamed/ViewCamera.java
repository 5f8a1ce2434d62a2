package unnamed;

/**
 * A camera given by a position and a width, height and depth.
 */
public interface ViewCamera
{
    /**
     * Returns the position of the camera.
     * @return the position of the camera
     */
    public Vector3d getPosition();

    /**
     * Returns the width of the camera.
     * @return the width of the camera
     */
    public double getWidth();

    /**
     * Returns the height of the camera.
     * @return the height of the camera
     */
    public double getHeight();

    /**
     * Returns the depth of the camera.
     * @return the depth of the camera
     */
    public double getDepth();
}
// End of ViewCamera.java
