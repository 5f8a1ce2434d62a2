/*
 * Shape group for MTEXT that keeps a running text offset in step with its children and uses
 * defaults from the entity context when the children report nothing. setGlyphAdvance forwards the
 * point to the children, records it as the offset, and for horizontal text moves the group so its
 * first row fits the start path before advancing the caller's point. Each path getter combines the
 * children through a ShapeGroup union helper and falls back to its context default on null.
 */
package unnamed;

import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.util.debug.Debug;

import java.util.LinkedList;

/**
 * Special group for MTEXT elements
 */
public final class MTextEntity extends ShapeGroup {

    private final boolean vertical;
    private final double scale;
    private final Bounds defaultBounds;
    private final Extent baseTransform;
    private final Bounds defaultStartPath;
    private final Bounds defaultEndPath;
    private final Bounds defaultOtherPath;
    /**
     * Position of the last advance; the overridden moveTo shifts it with the children, and
     * createRow adds it to the fallback box.
     */
    private final Point2D2 offset = new Point2D2();

    private MTextEntity(final EntityContext context, final DxfMTEXT data) {
        super(true, false, context);
        // Direction 2 sets vertical, and vertical groups skip both row checks in setGlyphAdvance.
        this.vertical = data.getDirection() == 2;
        this.scale = data.getScale();
        this.defaultBounds = DxfMTEXT.getDefaultBounds(context);
        this.baseTransform = DxfMTEXT.getDefaultExtent(context);
        this.defaultStartPath = DxfMTEXT.getDefaultStartPath(context);
        this.defaultEndPath = DxfMTEXT.getDefaultEndPath(context);
        this.defaultOtherPath = DxfMTEXT.getDefaultOtherPath(context);
    }

    public final void setGlyphAdvance(final Point2D2 point, final double distance) {

        super.setGlyphAdvance(new Point2D2(point), distance);
        this.offset.set((Vector2)point);

        Extent extent;

        if (!this.vertical && !this.children.isEmpty() && (extent = super.createRow(0)).isValid()) {
            final Bounds startPath = this.getStartPath();

            // Moves the group and the point when the first row's bottom lies too far from the
            // offset; e.g. row min y 12, offset y 0, start path y 5: 12 > 5, so dy = 5 - 12 + 0 =
            // -7.
            if (extent.getMin().y - this.offset.y > startPath.y) {
                final double dy = startPath.y - extent.getMin().y + this.offset.y;
                this.moveTo(0.0, dy);
                point.translate(0.0, dy);
            }
        }

        // Read after the possible shift above, from the children's current paths or the default
        // bounds.
        final Bounds first = this.getCurrentPath();

        if (!this.vertical && !this.children.isEmpty() && (extent = super.createRow(0)).isValid()) {
            final Bounds endPath = this.getEndPath();

            // If the offset sits more than the end path's y above the row top, the point moves by
            // the unscaled first.x and to the row top less the other and start paths, skipping the
            // scaled advance.
            if (this.offset.y - extent.getMax().y > endPath.y) {
                final Bounds otherPath = this.getOtherPath();
                final Bounds startPath = this.getStartPath();
                point.translate(first.x, extent.getMax().y - this.offset.y - otherPath.y - startPath.y);
                return;
            }
        }
        // Usual case: scale 2 with current path (3, 1) moves the point by (6, 2).
        point.translate(this.scale * first.x, this.scale * first.y);
    }


    public final Extent createRow(final int line) {
        Extent extent;

        // An invalid row, such as one from an empty group, is replaced by a box built from the
        // base extent, the default bounds and the current offset.
        if (!(extent = super.createRow(line)).isValid()) {
            final BoundingBox fallback = new BoundingBox(this.baseTransform);
            fallback.add(new Point2D2(this.defaultBounds));
            fallback.add(this.offset.x, this.offset.y, 0.0);
            extent = fallback;
        }

        return extent;
    }

    public final void moveTo(final double dx, final double dy) {
        super.moveTo(dx, dy);
        // Keeps offset aligned with the moved children.
        this.offset.translate(dx, dy);
    }

    public final Bounds getCurrentPath() {
        Bounds union;

        if ((union = this.unionStart()) == null) {
            union = this.defaultBounds;
        }

        return union;
    }

    public final Bounds getStartPath() {
        Bounds union;

        if ((union = this.unionEnd()) == null) {
            union = this.defaultStartPath;
        }

        return union;
    }

    public final Bounds getEndPath() {
        Bounds union;

        if ((union = this.unionTop()) == null) {
            union = this.defaultEndPath;
        }

        return union;
    }

    public final Bounds getOtherPath() {
        Bounds union;

        if ((union = this.unionBottom()) == null) {
            union = this.defaultOtherPath;
        }

        return union;
    }


    /**
     * The clone carries this entity's settings over, and the new child list keeps the two halves
     * of a split from sharing children; null only when cloning throws.
     */
    protected final ShapeGroup createEmptyCopy(final boolean startsAtZero) {
        ShapeGroup result;

        try {
            result = (ShapeGroup)this.clone();

            result.children = new LinkedList();
        } catch (CloneNotSupportedException e) {
            Debug.error(e);
            result = null;
        }

        return result;
    }

    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // Constructor used by code outside this class.
    MTextEntity(final EntityContext context, final DxfMTEXT data, byte b) {
        this(context, data);
    }
}
