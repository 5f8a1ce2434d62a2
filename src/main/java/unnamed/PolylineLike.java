package unnamed;

/**
 * A polyline of the 3D drawing model that points are added to one by one.
 */
public interface PolylineLike extends Drawable2 {
    boolean addPoint(Transform3 point);

    void close();
}
