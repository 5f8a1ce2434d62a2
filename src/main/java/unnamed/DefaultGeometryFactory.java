package unnamed;

import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the entities of the flat drawing model.
 */
public class DefaultGeometryFactory implements EntityFactory {
    /** Named groups (blocks) made so far, by name. */
    private final Map namedGroups = new HashMap();

    public Group createGroup(AffineMatrix3 space, int capacity) {
        return new Group(space, capacity);
    }

    public Group createNamedGroup(String name, AffineMatrix3 space, int capacity) {
        final Group group = new CachedEntity(name, space, capacity);
        namedGroups.put(name, group);
        return group;
    }

    /**
     * The named group made before, or null.
     */
    public Group getGroup(String name) {
        return (Group) namedGroups.get(name);
    }

    public Selectable createPath(int size) {
        return new OpenPolyline(size);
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
