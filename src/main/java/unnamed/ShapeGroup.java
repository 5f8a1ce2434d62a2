/*
 * Composite draw sink that forwards moves, glyph advances, path calls and collection to its
 * children in list order and merges their measurements. createRow unions child extents, newBuffer
 * unions child bounds, glyph returns the first non-null child result, and the four union helpers
 * keep, per axis, the component with the largest magnitude. Each group fixes a horizontal anchor,
 * a vertical anchor and an alignment at construction. splitAtLimit divides the child list between
 * two groups made by createEmptyCopy, which subclasses override to carry their own state, and only
 * left-side groups split.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A group of draw sinks which are moved and split together.
 */
public class ShapeGroup extends AbstractDrawSink implements Cloneable {

    /**
     * Anchors are compared by identity, so each constant must stay a single shared instance;
     * splitAtLimit tests horizontalAnchor against LEFT_SIDE this way.
     */
    private static Anchor LEFT_SIDE = new LeftSideAnchor();
    public static final Anchor RIGHT_SIDE = new RightSideAnchor();
    private static Anchor TOP_SIDE = new TopSideAnchor();
    public static final Anchor BOTTOM_SIDE = new BottomSideAnchor();

    /** Constructor arguments: false for atLeft and ignoreTopLeft select RIGHT_SIDE and BOTTOM_SIDE. */
    protected static final boolean rightSide = false;
    protected static final boolean bottomSide = false;
    /** Constructor alignment constants: 0 follows the side, 1 centers, 2 fits. */
    protected static final int leftAlignment = 0;
    protected static final int centerAlignment = 1;
    protected static final int fitAlignment = 2;

    /**
     * Constant 1 selects CENTER and 2 selects FIT; constant 0 picks LEFT or RIGHT from the side.
     */
    public static final Anchor FIT = new FitAnchor();
    public static final Anchor CENTER = new CenterAnchor();
    public static final Anchor LEFT = new LeftAnchor();
    private static Anchor RIGHT = new RightAnchor();

    private final Anchor horizontalAnchor;
    private final Anchor verticalAnchor;
    private final Anchor alignment;

    /**
     * Order matters: it decides which child splitAtLimit measures first and whose glyph result
     * wins; copies made for splitting get their own list.
     */
    protected List children = new LinkedList();

    /**
     * Delegates with the context's alignment constant and false for the vertical flag, which
     * selects BOTTOM_SIDE.
     */
    public ShapeGroup(final boolean atLeft, final boolean atTop, EntityContext context) {
        this(atLeft, false, context.alignment);
    }


    /**
     * Create a new instance.
     *
     * @param atLeft        {@code true} for the left side anchor, {@code false} for the right side anchor
     * @param ignoreTopLeft {@code true} for the top side anchor, {@code false} for the bottom side anchor
     * @param alignmentInt  the alignment constant (0, 1 or 2)
     */
    public ShapeGroup(final boolean atLeft, final boolean ignoreTopLeft, final int alignmentInt) {
        super();

        // Example: atLeft true, ignoreTopLeft false and alignment 0 yield LEFT_SIDE, BOTTOM_SIDE
        // and LEFT.
        this.horizontalAnchor = atLeft ? LEFT_SIDE : RIGHT_SIDE;
        this.verticalAnchor = ignoreTopLeft ? TOP_SIDE : BOTTOM_SIDE;

        switch (alignmentInt) {
            case 0:
                this.alignment = atLeft ? LEFT : RIGHT;
                break;

            case 1:
                this.alignment = CENTER;
                break;

            case 2:
                this.alignment = FIT;
                break;

            // Any other constant is logged and falls back to LEFT, whichever side was chosen.
            default:
                Debug.warn("Unknown alignment constant: %0", new Integer(alignmentInt));
                this.alignment = LEFT;
        }
    }

    /**
     * Create a new instance with the given anchors.
     */
    private ShapeGroup(Anchor horizontalAnchor, Anchor verticalAnchor, Anchor alignment) {
        // Used by createEmptyCopy so both split halves keep this group's anchors and alignment;
        // the children field initializer still gives each a new empty list.
        this.horizontalAnchor = horizontalAnchor;
        this.verticalAnchor = verticalAnchor;
        this.alignment = alignment;
    }

    public final void addChild(final AbstractDrawSink child) {
        // A group added to itself would make every forwarding loop call back into itself.
        Debug.assertTrue(child != this);
        this.children.add(child);
    }

    public Extent createRow(int line) {
        // With no children the box is returned as constructed; callers such as MTextEntity check
        // isValid before relying on it.
        BoundingBox extent = new BoundingBox();

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            extent.add(sink.createRow(line));
        }

        return extent;
    }

    public void moveTo(final double dx, final double dy) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            sink.moveTo(dx, dy);
        }
    }

    /**
     * Splits the children into a left and a right group. Measuring uses row 1, and the extent
     * accumulates over the children seen so far. The child at which the accumulated width
     * first exceeds limit is split. Its first part goes left after its predecessors, and its
     * second part goes right before its followers. Only left-side anchored groups split.
     * Otherwise, or when nothing crosses limit, the result is null.
     */
    protected final VertexPair splitAtLimit(final double limit, double minWidth) {

        // Right-side groups fall through to null without measuring anything.
        if (this.horizontalAnchor == LEFT_SIDE) {
            BoundingBox extent = new BoundingBox();

            for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
                final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
                // Row 1 extents accumulate child by child, so the test below sees the union of
                // this child and all earlier ones.
                extent.add(sink.createRow(1));

                if (extent.isValid()) {
                    // A union's minimum x can only fall, so only the first child with a valid row
                    // can pass this test; e.g. limit 2 and a first child spanning x 5 to 8: 5 > 2
                    // and it is split, but one spanning 0 to 4 keeps the minimum at 0 or less for
                    // every later child.
                    if (extent.getMinimum().x > limit) {
                        // The crossing child is asked to split itself at the same limit; a null
                        // pair means it cannot.
                        final VertexPair pair = sink.createSegment(limit);

                        // With a positive minWidth, a split whose first part is too narrow is
                        // refused outright, an invalid first part counting as width 0; e.g. a
                        // first part spanning x 1 to 3 with minWidth 5 gives delta 2 and null.
                        if (minWidth > 0.0 && pair != null) {
                            final Extent first = ((AbstractDrawSink)pair.first).createRow(1);
                            double delta;

                            if (first.isValid()) {
                                delta = first.getMax().x - first.getMin().x;
                            } else {
                                delta = 0.0;
                            }

                            /* Return null if the split wouldn't meet the minimum
                             * width requirements.
                             */

                            if (delta < minWidth) {
                                return null;
                            }
                        }

                        if (pair != null) {
                            // Both halves come from createEmptyCopy so a subclass keeps its own
                            // fields in each half.
                            ShapeGroup left = createEmptyCopy(true);
                            ShapeGroup right = createEmptyCopy(false);

                            // A second iterator copies the predecessors of the crossing child into
                            // the left half, stopping at it by identity.
                            for (Iterator iterator1 = this.children.iterator(); iterator1.hasNext();) {
                                final AbstractDrawSink sink1 = (AbstractDrawSink)iterator1.next();

                                if (sink1 == sink) {
                                    break;
                                }

                                left.addChild(sink1);
                            }

                            left.addChild((AbstractDrawSink)pair.first);
                            right.addChild((AbstractDrawSink)pair.second);

                            // The outer iterator still stands just past the crossing child, so
                            // draining it moves exactly the followers into the right half.
                            while (iterator.hasNext()) {
                                final AbstractDrawSink sink1 = (AbstractDrawSink)iterator.next();
                                right.addChild(sink1);
                            }

                            return new VertexPair(left, right);
                        } else {
                            /* The sink can't be split. If it is the first one, don't split
                             * at all, otherwise split the sequence before this sink.
                             */

                            if (sink != this.children.get(0)) {
                                ShapeGroup left = createEmptyCopy(true);
                                ShapeGroup right = createEmptyCopy(false);

                                for (Iterator iterator1 = this.children.iterator(); iterator1.hasNext();) {
                                    final AbstractDrawSink sink1 = (AbstractDrawSink)iterator1.next();

                                    if (sink1 == sink) {
                                        break;
                                    }

                                    left.addChild(sink1);
                                }

                                // The unsplit child heads the right half whole, and the outer
                                // iterator then supplies its followers.
                                right.addChild(sink);

                                while (iterator.hasNext()) {
                                    final AbstractDrawSink sink1 = (AbstractDrawSink)iterator.next();
                                    right.addChild(sink1);
                                }

                                return new VertexPair(left, right);
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }
        }
        // Reached for right-side groups, empty child lists, rows that are never valid, or when no
        // accumulated minimum exceeds limit.
        return null;
    }

    public VertexPair createSegment(final double columnPosition) {
        // Lets a parent group split this group as one of its children, with no minimum width.
        return splitAtLimit(columnPosition, 0.0);
    }

    protected ShapeGroup createEmptyCopy(final boolean startsAtZero) {
        // Each copy gets the same anchors and alignment and its own empty child list.
        return new ShapeGroup(this.horizontalAnchor, this.verticalAnchor, this.alignment);
    }

    public final Point2D2 glyph(final char character) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            // Children are asked in order and the first non-null position wins; null when no child
            // returns one.
            Point2D2 position = sink.glyph(character);

            if (position != null) {
                return position;
            }
        }
        return null;
    }

    public void setGlyphAdvance(final Point2D2 start, final double advance) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            sink.setGlyphAdvance(start, advance);
        }
    }

    public final Bounds newBuffer() {
        final Bounds union = new Bounds();

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            final Bounds valid = sink.newBuffer();

            // Null child bounds are skipped, so with no contributing child the bounds stay as
            // newly constructed.
            if (valid != null) {
                union.add(valid);
            }
        }

        return union;
    }

    public final void beginPath(Bounds vertex) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            sink.beginPath(vertex);
        }

    }

    public final void endPath(final Bounds vertex) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            sink.endPath(vertex);
        }
    }

    public final void collectInto(final Collection collection) {
        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            sink.collectInto(collection);
        }
    }

    /**
     * Merges the children's current paths per axis by magnitude, keeping the sign, e.g. (2, -5)
     * and (-3, 1) give (-3, -5); null when no child reports one, which lets MTextEntity use its
     * default.
     */
    protected final Bounds unionStart() {
        Bounds union = null;

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            Bounds current = sink.getCurrentPath();

            if (current != null) {
                if (union == null) {
                    // A new instance, so the per-axis writes below never change a child's own
                    // bounds.
                    union = new Bounds(current);
                } else {
                    // keep the component with the larger absolute value
                    if (Math.abs(current.x) > Math.abs(union.x)) {
                        union.x = current.x;
                    }

                    if (Math.abs(current.y) > Math.abs(union.y)) {
                        union.y = current.y;
                    }
                }
            }
        }

        return union;
    }

    /**
     * Same per-axis magnitude merge as unionStart, over the children's other paths;
     * MTextEntity.getOtherPath falls back on its null.
     */
    protected final Bounds unionBottom() {
        Bounds union = null;

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            Bounds current = sink.getOtherPath();

            if (current != null) {
                if (union == null) {
                    union = new Bounds(current);
                } else {
                    // keep the component with the larger absolute value
                    if (Math.abs(current.x) > Math.abs(union.x)) {
                        union.x = current.x;
                    }

                    if (Math.abs(current.y) > Math.abs(union.y)) {
                        union.y = current.y;
                    }
                }
            }
        }

        return union;
    }

    /**
     * Same per-axis merge, over the children's start paths; MTextEntity.getStartPath relies on it.
     */
    protected final Bounds unionEnd() {
        Bounds union = null;

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            Bounds current = sink.getStartPath();

            if (current != null) {
                if (union == null) {
                    union = new Bounds(current);
                } else {
                    // keep the component with the larger absolute value
                    if (Math.abs(current.x) > Math.abs(union.x)) {
                        union.x = current.x;
                    }

                    if (Math.abs(current.y) > Math.abs(union.y)) {
                        union.y = current.y;
                    }
                }
            }
        }

        return union;
    }

    /**
     * Same per-axis merge, over the children's end paths; MTextEntity.getEndPath relies on it.
     */
    protected final Bounds unionTop() {
        Bounds union = null;

        for (Iterator iterator = this.children.iterator(); iterator.hasNext();) {
            final AbstractDrawSink sink = (AbstractDrawSink)iterator.next();
            Bounds current = sink.getEndPath();

            if (current != null) {
                if (union == null) {
                    union = new Bounds(current);
                } else {
                    // keep the component with the larger absolute value
                    if (Math.abs(current.x) > Math.abs(union.x)) {
                        union.x = current.x;
                    }

                    if (Math.abs(current.y) > Math.abs(union.y)) {
                        union.y = current.y;
                    }
                }
            }
        }

        return union;
    }

    /**
     * The shallow copy shares the children list until createEmptyCopy in MTextEntity gives the
     * clone a new one.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // Constructor used by code outside this class.
    ShapeGroup(Anchor horizontalAnchor, Anchor verticalAnchor, Anchor alignment, byte b) {
        this(horizontalAnchor, verticalAnchor, alignment);
    }
}
