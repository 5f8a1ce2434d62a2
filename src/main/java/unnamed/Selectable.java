package unnamed;

/**
 * A path of the flat drawing model that points are added to one by one.
 */
public interface Selectable extends ShapeRenderer {
    void close();

    boolean addPoint(Point2D2 point);

    boolean addPoint( Vector3d point );
}
