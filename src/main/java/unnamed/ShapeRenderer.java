package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * An entity of the flat (2D) drawing model: draws itself onto a {@link Canvas} under a
 * transform, reports its points for bounds and hit tests, and can be restyled with a line type.
 */
public interface ShapeRenderer extends Entity {
    void draw(EntityStyle style, Canvas canvas, AffineMatrix3 m, DxfLAYER layer, DxfColor color);

    /**
     * Like draw; progress is reported to the sink, if given.
     */
    void drawClipped(EntityStyle style, Canvas canvas, AffineMatrix3 m, DxfLAYER layer, DxfColor color, ValueSink progress);

    /**
     * Draws only the part belonging to the given segment of segmentCount (reduced drawing).
     */
    void drawSegment(EntityStyle style, Canvas canvas, AffineMatrix3 m, DxfLAYER layer, DxfColor color, int segment, int segmentCount);

    /**
     * Passes the points of this entity, transformed by m, to the sink.
     * @param checkVisible if true, entities on hidden layers are skipped
     * @return the number of entities that passed points
     */
    int hitTest(EntityStyle style, Sink sink, AffineMatrix3 m, DxfLAYER layer, boolean checkVisible);

    BoundingBox getBounds(AffineMatrix3 m);

    /**
     * Returns a wrapper of this entity if its drawing touches the rectangle, else null.
     */
    DrawableGroupWrapper clipToRect(Rectangle2D rect, EntityStyle style, AffineMatrix3 m, DxfLAYER layer);

    ShapeRenderer withStyle(AffineMatrix3 m, LineType lineType, EntityCache cache);

    ShapeRenderer withStyleScaled(AffineMatrix3 m, LineType lineType, EntityCache cache, double minSize);

    AffineMatrix3 withTransform(AffineMatrix3 base);

    void setSpace(AffineMatrix3 m);

    void addItems(AffineMatrix3 m, Collection pickList);
}
