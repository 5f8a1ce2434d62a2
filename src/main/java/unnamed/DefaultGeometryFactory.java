package unnamed;

import java.awt.Shape;

/**
 * Builds the entities of the flat drawing model.
 */
public class DefaultGeometryFactory implements EntityFactory {
    public Group createGroup(AffineMatrix3 space, int capacity) {
        return new Group(space, capacity);
    }

    public Group createNamedGroup(String name, AffineMatrix3 space, int capacity) {
        return new CachedEntity(name, space, capacity);
    }

    /**
     * A new group for the shapes of one text in the named font. Texts of one font differ, so their
     * shapes are not cached under the name.
     */
    public Group getGroup(String name) {
        return new Group(AffineMatrix3.IDENTITY, 0);
    }

    public Selectable createPath(int size) {
        return new OpenPolyline(size);
    }

    /**
     * A path drawn filled once it is closed (SOLID, TRACE).
     */
    public Selectable createFilledPath(int size) {
        return new FilledPath(size);
    }

    public ShapeRenderer createShape(Shape shape, boolean filled) {
        return new FilledRegion(shape, filled);
    }

    /**
     * A contour drawn with a (not continuous) line type.
     */
    public ShapeRenderer createTextWithAngle(Contour contour, LineType lineType, double scale, boolean useBounds) {
        return new CachedLinetypeDrawable(contour, lineType, scale, useBounds);
    }

    /**
     * A contour with width; the "wide.line.fill" setting chooses filled strips or a ribbon.
     */
    public ShapeRenderer createText(Contour contour) {
        return ShapeFactory.WIDE_LINE_FILL ? new SymmetricOutline(contour) : new RibbonOutline(contour);
    }

    /**
     * A contour without width.
     */
    public ShapeRenderer createTextOutline(Contour contour) {
        return new PolylineDrawable(contour);
    }

    public ShapeRenderer createImage(EntityData text) {
        return new TextEntity(text);
    }
}
