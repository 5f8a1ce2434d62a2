package unnamed;

import de.torrino.dxf.fonts.DxfFont;

import java.awt.geom.Line2D;

/**
 * A run of text in one style (font, height, width factor, slant, colour — taken from its
 * {@link EntityContext}) at a position: measured, split for line wrapping, and turned into a
 * text entity of the drawing model.
 */
public class EntityData {
    private static final Line2D[] NO_LINES = new Line2D[0];

    private final String text;
    private final EntityContext context;
    private final Point2D2 origin = new Point2D2();
    private Line2D[] lines = NO_LINES;

    public EntityData(String text, EntityContext context) {
        this.text = text != null ? text : "";
        this.context = context;
    }

    public final String getText() {
        return text;
    }

    public final EntityContext getContext() {
        return context;
    }

    public final DxfFont getFont() {
        return context.font;
    }

    public final double getHeight() {
        return context.height * context.textScale;
    }

    public final double getWidthFactor() {
        return context.widthFactor;
    }

    /**
     * The shear of the characters (tangent of the oblique angle).
     */
    public final double getObliqueFactor() {
        return context.obliqueFactor;
    }

    /** Same as {@link #getWidthFactor()}: the x scale of the characters relative to the height. */
    public final double getScaleX() {
        return getWidthFactor();
    }

    /**
     * The x shear of the characters relative to the height.
     */
    public final double getScaleY() {
        return getWidthFactor() * getObliqueFactor();
    }

    /**
     * The scale the glyph advances are measured in (glyphs are one unit high).
     */
    public final double getScale() {
        return 1.0;
    }

    /**
     * The colour of the run, or null for the colour of the entity.
     */
    public final DxfColor getColor() {
        return context.color;
    }

    public final boolean isSmooth() {
        return false;
    }

    /**
     * True for vertical text.
     */
    public final boolean isReversed() {
        return context.vertical;
    }

    /**
     * The start of the base line of the run.
     */
    public final Point2D2 getOrigin() {
        return new Point2D2(origin);
    }

    /**
     * The advance of the run: where the pen stands after it, relative to its origin.
     */
    public final Point2D2 getPosition() {
        return new Point2D2(measureText(text, context));
    }

    /**
     * Moves the run by the offset.
     */
    public final void moveTo(double dx, double dy) {
        origin.add(dx, dy);
    }

    /**
     * Lines drawn with the text (a fraction bar, underlines), at the current position.
     */
    public final Line2D[] getLines() {
        final Line2D[] placed = new Line2D[lines.length];
        for (int i = 0; i < lines.length; i++) {
            placed[i] = new Line2D.Double(origin.x + lines[i].getX1(), origin.y + lines[i].getY1(),
                                          origin.x + lines[i].getX2(), origin.y + lines[i].getY2());
        }
        return placed;
    }

    /**
     * Adds a line drawn with this run.
     */
    public final void setShape(Line2D line) {
        final Line2D[] more = new Line2D[lines.length + 1];
        System.arraycopy(lines, 0, more, 0, lines.length);
        more[lines.length] = line;
        lines = more;
    }

    /**
     * The bounds of the characters and lines at the current position.
     */
    public final BoundingBox getBounds() {
        final BoundingBox box = new BoundingBox();
        final double h = getHeight();
        if (context.font != null && text.length() > 0) {
            final BoundingBox glyphs = context.font.measureBounds(text, 1.0, getWidthFactor(), context.getSpacing(), context.vertical);
            if (glyphs.isValid()) {
                final Vector3d min = glyphs.getMin();
                final Vector3d max = glyphs.getMax();
                box.add(new Point2D2(origin.x + h * (min.x + getObliqueFactor() * min.y), origin.y + h * min.y));
                box.add(new Point2D2(origin.x + h * (max.x + getObliqueFactor() * max.y), origin.y + h * max.y));
                box.add(new Point2D2(origin.x + h * (min.x + getObliqueFactor() * max.y), origin.y + h * max.y));
                box.add(new Point2D2(origin.x + h * (max.x + getObliqueFactor() * min.y), origin.y + h * min.y));
            }
        }
        final Line2D[] placed = getLines();
        for (int i = 0; i < placed.length; i++) {
            box.add(new Point2D2(placed[i].getX1(), placed[i].getY1()));
            box.add(new Point2D2(placed[i].getX2(), placed[i].getY2()));
        }
        return box;
    }

    /**
     * The extent of the run for layout; the flags are not used by a plain run.
     */
    public final Extent createRow(int fragmentFlags) {
        return getBounds();
    }

    /**
     * The advance of the text in the style of the context (drawing units).
     */
    public static Vector2Op measureText(String text, EntityContext context) {
        if (context.font == null) {
            return Vector2Op.IDENTITY;
        }
        final double h = context.height * context.textScale;
        return context.font.measureText(text, 1.0, context.widthFactor, context.getSpacing(), context.vertical).scale(h);
    }

    /**
     * Splits the run after the last blank that keeps the front no longer than maxLength.
     * @return the front and the rest; both null if there is no such blank
     */
    public final EntityData[] createSegment(double maxLength) {
        final EntityData[] result = new EntityData[2];
        int cut = -1;
        for (int i = text.indexOf(' '); i >= 0; i = text.indexOf(' ', i + 1)) {
            if (i > 0 && measureText(text.substring(0, i), context).length() <= maxLength) {
                cut = i;
            } else if (i > 0) {
                break;
            }
        }
        if (cut > 0) {
            result[0] = new EntityData(text.substring(0, cut), context);
            result[0].moveTo(origin.x, origin.y);
            result[1] = new EntityData(text.substring(cut + 1), context);
            result[1].moveTo(origin.x, origin.y);
            // Under- and overlines run along each part.
            for (int i = 0; i < lines.length; i++) {
                result[0].setShape(new Line2D.Double(lines[i].getX1(), lines[i].getY1(), result[0].getPosition().x, lines[i].getY2()));
                result[1].setShape(new Line2D.Double(lines[i].getX1(), lines[i].getY1(), result[1].getPosition().x, lines[i].getY2()));
            }
        }
        return result;
    }
}
