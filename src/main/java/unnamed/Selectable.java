package unnamed;

/**
 * Renderer that can be hit-tested by click point and by rectangle.
 */
public interface Selectable extends ShapeRenderer {
    void reset();

    boolean containsPoint(Point2D2 clickPoint);

    boolean intersectsRect( Vector3d point );
}
