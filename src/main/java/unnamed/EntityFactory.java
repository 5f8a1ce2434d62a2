/*
 * Declares the operations that create drawable items: groups with a coordinate transformation and
 * an initial capacity (optionally named and looked up by name), open or filled paths, and
 * renderers for shapes, text, text outlines and images.
 */
package unnamed;

import java.awt.Shape;

public interface EntityFactory {

    Group createGroup(AffineMatrix3 space, int capacity);

    Group createNamedGroup(String name, AffineMatrix3 space, int capacity);

    Group getGroup(String name);

    Selectable createPath(int size);

    Selectable createFilledPath(int size);

    ShapeRenderer createShape(Shape shape, boolean stroked);

    ShapeRenderer createTextWithAngle(Contour coords, LineType lineType, double xScale, boolean centerAtInsert);

    ShapeRenderer createText(Contour coords);

    ShapeRenderer createTextOutline(Contour coords);

    ShapeRenderer createImage(EntityData source);

}
