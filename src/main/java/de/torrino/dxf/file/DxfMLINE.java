/*
 * Parses an MLINE entity group by group into a start point, a style reference, flags and a list of
 * segments, each carrying per-element parameter lists. It then combines these with the element
 * definitions of the referenced MLINESTYLE to produce drawable contours. Reading requires an
 * order: code 72 must create the segment list before any 11 starts a segment, each segment's other
 * codes must follow its 11, and within a segment a 74 must precede the 75, 41 and 42 groups for
 * that element. getElements builds one polyline set per style element, then caps, joints and an
 * optional fill, and draw sends the resulting vertices to a sink.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.Contour;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfObject2;
import unnamed.DxfVersion;
import unnamed.EntityEntry;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.ExtentsHolder;
import unnamed.Handle;
import unnamed.LineTypeEntry;
import unnamed.LineWeightEntry;
import unnamed.ListPair;
import unnamed.MlineAttributeSetter;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector22;
import unnamed.Vector3d;

/**
 * An MLINE entity.
 */
@SuppressWarnings("OverlyComplexClass")
public class DxfMLINE extends DxfEntity
{
    /**
     * The style name comes from code 2. styleHandle is not set by any of the process methods; it
     * is assigned only through the static setStyleHandle.
     */
    private String styleName;
    private Handle styleHandle;
    /**
     * Defaults to 1 and is replaced by code 40; getElements multiplies every element offset by it.
     */
    private double scaleFactor = 1;
    /**
     * Defaults to 1, which addInfo shows with the null-justification text, until code 70 replaces
     * it.
     */
    private short justification = 1;
    /**
     * Set from code 71. In getElements, bit 0x2 closes element lines and bits 0x4 and 0x8 suppress
     * the start and end caps; addInfo lists all four low bits.
     */
    private short flags;
    private Vector3d startPoint = new Vector3d();
    /**
     * Set from code 73. Zero makes getElements return nothing, and a value above 1 enables caps,
     * joints and fill.
     */
    private short elementCount;

    /**
     * Null until code 72 creates it. Each entry is an ExtentsHolder for one vertex, holding its
     * position in extents, the minPoint and maxPoint vectors, and items, a list of ListPair with
     * one pair per element.
     */
    private List segments;

    @Override
    protected final boolean acceptEntity(final DxfVersion ver)
    {
        // No DXF version is accepted.
        return false;
    }

    @Override
    public final boolean processDouble(final short code, final double value, final ReadContext context)
    {
        switch (code)
        {
            case 10:
            case 20:
            case 30:
                // Dividing by 10 maps codes 10, 20 and 30 to axes 1, 2 and 3.
                setVectorCoord(this.startPoint, code / 10, value);
                return true;
            case 11:
                // Start a new segment
                this.segments.add(new ExtentsHolder());
                // The switch breaks instead of returning, so code 11 falls into the block below,
                // where it also writes axis 1 of the holder it just appended.
                break;
            case 40:
                this.scaleFactor = value;
                return true;
        }
        // All remaining codes apply to the most recently started segment, which is why a vertex's
        // 21/31, 12 to 33 and 41/42 groups must follow its 11.
        if (this.segments != null && !this.segments.isEmpty())
        {
            final ExtentsHolder extent = (ExtentsHolder)this.segments.get(this.segments.size() - 1);
            switch (code)
            {
                case 11:
                case 21:
                case 31:
                    DxfEntity.setVectorAxis(extent.extents, code / 10, value);
                    return true;
                case 12:
                case 22:
                case 32:
                    DxfEntity.setPointCoord(extent.minPoint, code / 10, value);
                    return true;
                case 13:
                case 23:
                case 33:
                    DxfEntity.setPointCoord(extent.maxPoint, code / 10, value);
                    return true;
                default:
                    // Codes 41 and 42 append to the first and second lists of the last ListPair,
                    // that is, the element opened by the most recent 74.
                    ListPair listPair = (ListPair)extent.items.get(extent.items.size() - 1);
                    switch (code)
                    {
                        case 41:
                            listPair.first.add(value);
                            return true;
                        case 42:
                            listPair.second.add(value);
                            return true;
                    }
            }
        }
        return super.processDouble(code, value, context);
    }

    @Override
    public final boolean processShort(final short code, final short value, final ReadContext context)
    {
        switch (code)
        {
            case 70:
                this.justification = value;
                return true;
            case 71:
                this.flags = value;
                return true;
            case 72:
                // The count only sizes the new list; any segments read before this group are
                // replaced.
                this.segments = new ArrayList(value);
                return true;
            case 73:
                this.elementCount = value;
                return true;
            default:
                if (this.segments != null && !this.segments.isEmpty())
                {
                    final ExtentsHolder extent = (ExtentsHolder)this.segments.get(this.segments.size() - 1);
                    // Code 74 opens a new ListPair for the next element of the current segment and
                    // its value sizes the first list. Code 75 sizes the second list of that same
                    // pair.
                    if (code == 74)
                    {
                        extent.items.add(new ListPair());
                    }
                    ListPair listPair = (ListPair)extent.items.get(extent.items.size() - 1);
                    boolean handled = false;
                    switch (code)
                    {
                        case 74:
                            listPair.first = new ArrayList(value);
                            handled = true;
                            break;
                        case 75:
                            listPair.second = new ArrayList(value);
                            handled = true;
                            break;
                    }
                    if (handled)
                    {
                        return true;
                    }
                }
        }
        return super.processShort(code, value, context);
    }

    @Override
    public final boolean processString(final short code, final String value, final ReadContext context)
    {
        switch (code)
        {
            case 2:
                this.styleName = value;
                return true;
            case 340:
                // A zero handle means no style: the group is consumed and no resolution is
                // requested. A nonzero handle is resolved later by the context, using a setter
                // bound to this entity.
                Long l = Handle.parse(value);
                if (l != 0L)
                {
                    context.resolveHandle(l, new MlineAttributeSetter(this));
                }
                return true;
            default:
                return super.processString(code, value, context);
        }
    }

    @Override
    public final String getDxfName()
    {
        return "MLINE"; // NON-NLS
    }

    public final String getSubclassMarker()
    {
        return "AcDbMLine";
    }

    @Override
    public final void addInfo(final DxfDocument doc, final Collection list)
    {
        super.addInfo(doc, list);
        final String valFLAG_CONNECTOR = ResourceManager.getString("valFLAG_CONNECTOR");

        // The resolved style object is attached to the style-name group.
        DxfObject2 s = Handle.getObject(this.styleHandle);
        list.add(DxfGroup.createWithKind("infMLINEstyleName", this.styleName, 2, s));
        list.add(DxfGroup.create("infMLINEstyleHandle", this.styleHandle, 340));
        list.add(DxfGroup.createDouble("infMLINEscaleFactor", this.scaleFactor, 40));
        // Values 0, 1 and 2 map to named justifications; any other value is shown as its number,
        // so 5 appears as "5".
        list.add(DxfGroup.create("infMLINEjustification", this.justification == 0 ? ResourceManager.getString("valMLINE_JUSTIFICATION_TOP")
                : this.justification == 1 ? ResourceManager
                        .getString("valMLINE_JUSTIFICATION_NULL") : this.justification == 2 ? ResourceManager
                                .getString("valMLINE_JUSTIFICATION_BOTTOM") : Short.toString(this.justification), 70));
        StringBuilder sb = new StringBuilder();
        if ((this.flags & 0x1) != 0)
        {
            sb.append(ResourceManager.getString("valMLINE_FLAG_HAS_VERTICES")).append(valFLAG_CONNECTOR);
        }
        if ((this.flags & 0x2) != 0)
        {
            sb.append(ResourceManager.getString("valMLINE_FLAG_CLOSED")).append(valFLAG_CONNECTOR);
        }
        if ((this.flags & 0x4) != 0)
        {
            sb.append(ResourceManager.getString("valMLINE_FLAG_SUPPRESS_START_CAPS")).append(valFLAG_CONNECTOR);
        }
        if ((this.flags & 0x8) != 0)
        {
            sb.append(ResourceManager.getString("valMLINE_FLAG_SUPPRESS_END_CAPS")).append(valFLAG_CONNECTOR);
        }
        // This drops the trailing connector. For example, flags 0x3 build HAS_VERTICES, connector,
        // CLOSED, connector, and trimming leaves the two names joined once. Flags 0 give an empty
        // string.
        if (sb.length() > 0)
        {
            sb.setLength(sb.length() - valFLAG_CONNECTOR.length());
        }
        list.add(DxfGroup.create("infMLINEflags", sb.toString(), 71));
        // Reports 0 when code 72 was never read.
        list.add(DxfGroup.createInt("infMLINEnrSegments", this.segments != null ? this.segments.size() : 0, 72));
        list.add(DxfGroup.create("infMLINEnrElements", this.elementCount, 73));
        list.add(DxfGroup.createPoint3("infMLINEstartPoint", this.startPoint, 10));
    }

    @Override
    public final EntityType getEntityType()
    {
        return EntityVisitor.MLINE_TYPE;
    }

    @Override
    public final boolean finishRead(final ReadContext context)
    {
        return super.finishRead(context);
    }

    @Override
    public final void accept(final EntityVisitor v, final DxfDocument doc, final Object data)
    {
        v.visitMline(this, doc, data);
    }

    public final List getSegments()
    {
        // Returns a read-only view of the live list rather than a snapshot.
        return Collections.unmodifiableList(this.segments);
    }

    public final LineTypeEntry[] getElements()
    {
        // Nothing is produced when there are no elements or no segments.
        if (this.elementCount == 0 || this.segments.isEmpty())
        {
            return new LineTypeEntry[0];
        }
        // Everything is built from the style's element definitions. mltElementPoints gets, for
        // each element, one offset point per segment. mltElementSegments gets, for each element,
        // EntityEntry items whose Boolean marks where a contour piece ends.
        final DxfMLINESTYLE styleObject = (DxfMLINESTYLE)Handle.getObject(this.styleHandle, DxfMLINESTYLE.class);
        final LineWeightEntry[] mltElements = styleObject.getElements();
        final List mltElementPoints = new ArrayList(mltElements.length);
        final List mltElementSegments = new ArrayList(mltElements.length);
        // Offsets are measured from the last style element. For example, lineWeight values 0.5 and
        // -0.5 give outerWidth 0.5, so elemWidth is (0.5 + 0.5) × scale for the first element and
        // 0 for the last.
        final double outerWidth = -mltElements[mltElements.length - 1].lineWeight;
        for (Iterator it = this.segments.iterator(); it.hasNext();)
        {
            final ExtentsHolder segment = (ExtentsHolder)it.next();
            final List params = Collections.unmodifiableList(segment.items);
            final Vector3d start = Vector3d.fromVector(segment.extents);
            final Vector22 max = Vector22.copyOf(segment.maxPoint);
            final Vector22 min = Vector22.copyOf(segment.minPoint);
            double width, elemWidth;
            for (int j = 0; j < mltElements.length; ++j)
            {
                final List pointList, segmentList;
                // The per-element lists are created while the first segment is processed and
                // reused for every later segment.
                if (mltElementSegments.size() <= j)
                {
                    segmentList = new LinkedList();
                    mltElementSegments.add(segmentList);
                    pointList = new ArrayList(this.segments.size());
                    mltElementPoints.add(pointList);
                }
                else
                {
                    pointList = (List)mltElementPoints.get(j);
                    segmentList = (List)mltElementSegments.get(j);
                }
                width = mltElements[j].lineWeight;
                elemWidth = (width + outerWidth) * this.scaleFactor;
                Vector3d point;
                // Pair j holds element j's parameters at this vertex. When the pair is missing or
                // its first list is empty, the offset is computed from the style width instead.
                final ListPair listPair = params.size() > j ? (ListPair)params.get(j) : null;
                final List pointPlist = listPair != null ? listPair.first : null;
                if (listPair == null || pointPlist.isEmpty())
                {
                    if (!max.isValid() || !min.isValid())
                    {
                        // An invalid vector on any segment discards the whole result, even if
                        // earlier segments already produced points.
                        return new LineTypeEntry[0];
                    }
                    // len is |(max − 2·min)·max|, with 1 substituted when the vector is invalid or
                    // the product is zero, so the division below never divides by zero. For
                    // example, max (0,1) and min (1,0) give diff (−2,1), whose dot product with
                    // max is 1, so size equals elemWidth.
                    Vector22 diff = max.subtract(min).subtract(min);
                    double len = 1;
                    if (diff.isValid())
                    {
                        len = Math.abs(diff.dot(max));
                    }
                    if (len == 0)
                    {
                        len = 1;
                    }
                    double size = elemWidth / len;
                    // The vertex is shifted along maxPoint and recorded as a point that does not
                    // end a piece.
                    point = start.plus(max.scale(size));
                    segmentList.add(new EntityEntry(point, Boolean.FALSE));
                    pointList.add(point);
                }
                else
                {
                    // The first parameter is the offset along maxPoint, and later parameters step
                    // along minPoint. An entry at even index i ends a piece: with parameters [0.5,
                    // 0, 2, 3, 4], index 2 ends one piece and index 3 starts the next, which index
                    // 4 ends.
                    point = start.plus(max.scale(((Double)pointPlist.get(0)).doubleValue()));
                    pointList.add(point);
                    if (pointPlist.size() > 1)
                    {
                        for (int i = 1; i < pointPlist.size(); ++i)
                        {
                            // each parameter is measured from the element's start point
                            final Vector3d segmentPoint = point.plus(min.scale(((Double)pointPlist.get(i)).doubleValue()));
                            segmentList.add(new EntityEntry(segmentPoint, Boolean.valueOf(i % 2 == 0)));
                        }
                    }
                    else
                    {
                        // With a single parameter, only the offset point is recorded and the
                        // current piece continues.
                        segmentList.add(new EntityEntry(point, Boolean.FALSE));
                    }
                }
            }
        }

        // Second phase: each element's entries are joined into contours carrying that element's
        // line type and colour.
        final List activeLines = new LinkedList();
        final boolean closeLines = (this.flags & 0x2) != 0;
        for (int j = 0; j < mltElements.length; ++j)
        {
            final LineWeightEntry elemDef = mltElements[j];
            short col = elemDef.colorIndex;
            // A style colour index of 0 means the entity's default colour is used.
            if (col == 0)
            {
                col = getDefaultColor();
            }
            Contour tempContour = null;
            for (Iterator it = ((List)mltElementSegments.get(j)).iterator(); it.hasNext();)
            {
                final EntityEntry point = (EntityEntry)it.next();
                if (tempContour == null)
                {
                    final LineWeightEntry def = mltElements[j];
                    tempContour = new Contour();
                    activeLines.add(new LineTypeEntry(tempContour, def.lineTypeName, col));
                }
                tempContour.addPoint((Vector3d)point.first);
                // A true flag ends the current contour after its point is added, so the next entry
                // opens a new LineTypeEntry.
                if (((Boolean)point.second).booleanValue())
                {
                    tempContour = null;
                }
            }
            // Only the contour still open at the end of each element is closed when flag 0x2 is
            // set.
            if (closeLines && tempContour != null)
            {
                tempContour.closeLoop();
            }
        }

        // Caps, joints and fill need at least two elements. top holds element 0's points and bot
        // the last element's, and endIndex is the index of the final vertex.
        if (this.elementCount > 1)
        {
            short col = getDefaultColor();
            int endIndex = ((List)mltElementPoints.get(0)).size() - 1;
            Contour arc0 = null;
            Contour arc1 = null;

            List top = (List)mltElementPoints.get(0);
            List bot = (List)mltElementPoints.get(mltElements.length - 1);
            // The start cap is drawn unless flag 0x4 is set. Style bit 0x10 adds a straight line,
            // 0x40 an outer arc using the first segment's minPoint, and 0x20 inner arcs.
            if ((this.flags & 0x4) == 0)
            {
                if ((styleObject.getFlags2() & 0x10) != 0)
                {
                    Contour contour = new Contour(2);
                    contour.addPoint((Vector3d)top.get(0));
                    contour.addPoint((Vector3d)bot.get(0));
                    activeLines.add(new LineTypeEntry(contour, col));
                }

                if ((styleObject.getFlags2() & 0x40) != 0)
                {
                    arc0 = buildArc((Vector3d)top.get(0), (Vector3d)bot.get(0), Vector22.copyOf(((ExtentsHolder)this.segments.get(0)).minPoint));
                    if (arc0 != null)
                    {
                        activeLines.add(new LineTypeEntry(arc0, col));
                    }
                }
                if ((styleObject.getFlags2() & 0x20) != 0)
                {
                    // Inner arcs pair element j with its mirror element. With 5 elements the list
                    // size over 2 is 2, so only element 1 is paired with element 3; the outer pair
                    // is covered by arc0 and the middle element gets no arc.
                    for (int j = 1; j < mltElementPoints.size() / 2; ++j)
                    {
                        Contour arc = buildArc((Vector3d)((List)mltElementPoints.get(j)).get(0), (Vector3d)((List)mltElementPoints
                                .get(mltElements.length - 1 - j)).get(0), Vector22.copyOf(((ExtentsHolder)this.segments.get(0)).minPoint));
                        if (arc != null)
                        {
                            activeLines.add(new LineTypeEntry(arc, col));
                        }
                    }
                }
            }
            // The end cap is drawn unless flag 0x8 is set, with style bit 0x100 giving its
            // straight line.
            if ((this.flags & 0x8) == 0)
            {
                if ((styleObject.getFlags2() & 0x100) != 0)
                {
                    Contour contour = new Contour(2);
                    contour.addPoint((Vector3d)top.get(endIndex));
                    contour.addPoint((Vector3d)bot.get(endIndex));
                    activeLines.add(new LineTypeEntry(contour, col));
                }

                if ((styleObject.getFlags2() & 0x40) != 0)
                {
                    // The end cap uses the negated direction of the last segment.
                    arc1 = buildArc((Vector3d)top.get(endIndex), (Vector3d)bot.get(endIndex),
                            Vector22.copyOf(((ExtentsHolder)this.segments.get(this.segments.size() - 1)).minPoint).scale(-1));
                    if (arc1 != null)
                    {
                        activeLines.add(new LineTypeEntry(arc1, col));
                    }
                }
                if ((styleObject.getFlags2() & 0x20) != 0)
                {
                    for (int j = 1; j < mltElementPoints.size() / 2; ++j)
                    {
                        Contour arc = buildArc((Vector3d)((List)mltElementPoints.get(j)).get(endIndex), (Vector3d)((List)mltElementPoints
                                .get(mltElements.length - 1 - j)).get(endIndex), Vector22.copyOf(((ExtentsHolder)this.segments.get(this.segments.size() - 1)).minPoint)
                                        .scale(-1));
                        if (arc != null)
                        {
                            activeLines.add(new LineTypeEntry(arc, col));
                        }
                    }
                }
            }
            if ((styleObject.getFlags2() & 0x2) != 0)
            {
                // Joint lines are drawn only at interior vertices; with 4 vertices, endIndex is 3
                // and joints appear at vertices 1 and 2.
                for (int i = 1; i < endIndex; ++i)
                {
                    Contour contour = new Contour(2);
                    contour.addPoint((Vector3d)top.get(i));
                    contour.addPoint((Vector3d)bot.get(i));
                    activeLines.add(new LineTypeEntry(contour, col));
                }
            }
            if ((styleObject.getFlags2() & 0x1) != 0)
            {
                // The fill outline runs along top, through the end arc, back along the reversed
                // bot, then through the reversed start arc, and is closed.
                Contour box = new Contour(2 * top.size() + 100);
                for (Iterator it = top.iterator(); it.hasNext();)
                {
                    box.addPoint((Vector3d)it.next());
                }
                if (arc1 != null)
                {
                    for (Iterator it = arc1.getVertices().iterator(); it.hasNext();)
                    {
                        box.addPoint((Vector3d)it.next());
                    }
                }
                // Reversing mutates the bot list stored in mltElementPoints. Every index-based use
                // of bot above happens before this point, so this step must stay after them.
                Collections.reverse(bot);
                for (Iterator it = bot.iterator(); it.hasNext();)
                {
                    box.addPoint((Vector3d)it.next());
                }
                if (arc0 != null)
                {
                    final List list = new ArrayList(arc0.getVertices());
                    Collections.reverse(list);
                    for (Iterator it = list.iterator(); it.hasNext();)
                    {
                        box.addPoint((Vector3d)it.next());
                    }
                }
                box.closeLoop();
                short fillCol = styleObject.getFillColor();
                if (fillCol == 0)
                {
                    fillCol = getDefaultColor();
                }
                // A fill colour of 0 falls back to the default colour. The fill is inserted at
                // index 0, so it precedes every line in the returned array.
                activeLines.add(0, new LineTypeEntry(box, fillCol, true));
            }
        }

        return (LineTypeEntry[])activeLines.toArray(new LineTypeEntry[activeLines.size()]);
    }

    @Override
    public final void draw(final Sink sink, final Transform4 transform, final DxfDocument document)
    {
        // The elements are rebuilt on each call, and the vertices of all entries are sent to the
        // sink one after another through the transform.
        for (final LineTypeEntry entry : getElements())
        {
            for (Iterator it = entry.layer.getVertices().iterator(); it.hasNext();)
            {
                final Vector3d point = (Vector3d)it.next();
                sink.add(transform.transform(point));
            }
        }
    }

    private static Contour buildArc(final Vector3d from, final Vector3d to, final Vector22 direction)
    {
        Vector22 diff = to.minus(from);
        double radius = 0.5 * diff.length();
        // The negated test also rejects NaN, so coincident or invalid endpoints yield no arc.
        if (!(radius > 0))
        {
            return null;
        }
        Vector22 diff2 = diff.subtract(direction);
        diff2 = diff.subtract(diff2);
        diff2.isValid();
        Vector3d start = new Vector3d(0.5 * (from.x + to.x), 0.5 * (from.y + to.y), 0.5 * (from.z + to.z));

        Contour arc = new Contour(37);
        // Since sin(−π/2) = −1 and cos(−π/2) ≈ 0, the first point is the midpoint minus half of
        // diff, which is essentially from. The cosine term bulges the curve along diff2, reaching
        // radius × diff2 at a = 0. The loop stops short of π/2, so to is appended explicitly; 36
        // nominal steps plus to match the initial capacity of 37.
        for (double a = -Math.PI / 2; a < Math.PI / 2; a += ARC_STEP)
        {
            double x = Math.sin(a), y = Math.cos(a);
            Vector22 diff3 = diff.scale(0.5 * x);
            Vector22 diff4 = diff2.scale(radius * y);
            Vector3d pt = start.plus(diff3);
            pt = pt.plus(diff4);
            arc.addPoint(pt);
        }
        arc.addPoint(to);
        return arc;
    }

    /** Angle step of the arc approximation in radians (5 degrees). */
    private final static double ARC_STEP = 0.08726646259971647;

    /**
     * Assigns the given handle to the given entity and returns that same handle.
     */
    public static Handle setStyleHandle(final DxfMLINE mline, final Handle styleHandle)
    {
        mline.styleHandle = styleHandle;
        return styleHandle;
    }
}
