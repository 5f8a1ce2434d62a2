package unnamed;

import java.util.Iterator;

/**
 * A line of MTEXT parts separated by tabs. The first part starts at the pen, every further part
 * goes to the next tab stop of the paragraph format, placed as the stop's kind says. Past the last
 * stop a part follows the previous one.
 */
public final class TabbedLine extends ShapeGroup {
    private final ParagraphFormat format;

    public TabbedLine(final ParagraphFormat format, final EntityContext context) {
        super(true, false, context);
        this.format = format;
    }

    @Override
    public final void setGlyphAdvance(final Point2D2 pen, final double scale) {
        // Tab positions count from the start of the line.
        final double lineStart = pen.x;
        final TabStop[] tabs = this.format.getTabs();
        int next = 0;
        boolean first = true;
        for (Iterator it = this.children.iterator(); it.hasNext(); ) {
            final AbstractDrawSink part = (AbstractDrawSink) it.next();
            TabStop stop = null;
            if (!first) {
                while (next < tabs.length && lineStart + tabs[next].getPosition() <= pen.x) {
                    next++;
                }
                if (next < tabs.length) {
                    stop = tabs[next++];
                    pen.x = lineStart + stop.getPosition();
                }
            }
            first = false;
            final double start = pen.x;
            part.setGlyphAdvance(pen, scale);
            if (stop == null || stop.getType() == TabType.LEFT) {
                continue;
            }
            final Extent e = part.createRow(1);
            if (!e.isValid()) {
                continue;
            }
            double dx;
            if (stop.getType() == TabType.CENTER) {
                dx = start - 0.5 * (e.getMin().x + e.getMax().x);
            } else {
                Point2D2 point = null;
                if (stop.getType() == TabType.DECIMAL) {
                    point = part.glyph('.');
                }
                // A decimal stop without a decimal point aligns like a right stop.
                dx = point != null ? start - point.x : start - e.getMax().x;
            }
            part.moveTo(dx, 0.0);
            pen.x += dx;
        }
    }
}
