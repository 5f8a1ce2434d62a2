/*
 * Shape renderer that holds child renderers and exposes its own transform.
 */
package unnamed;

public interface Transformable extends ShapeRenderer {

    void add( ShapeRenderer n );

    AffineMatrix3 getTransform();
}
