package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class ParagraphFormatTest {

    private static ParagraphFormat format(String codes, double unit) {
        return new ParagraphFormat(codes, new ParagraphFormat(100.0), unit);
    }

    @Test
    public void tabCodesGiveSortedStopsOfTheirKinds() {
        // the first r is the right indent, a later one a right tab; tabs come out sorted
        ParagraphFormat p = format("r5,r30,D.40,c20,t10", 1.0);
        assertEquals(5.0, p.getRightIndent(), 0.0);
        TabStop[] tabs = p.getTabs();
        TabType[] types = {TabType.LEFT, TabType.CENTER, TabType.RIGHT, TabType.DECIMAL};
        assertEquals(4, tabs.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], tabs[i].getType());
            assertEquals(10.0 * (i + 1), tabs[i].getPosition(), 0.0);
        }
        // a kind letter before a bare number overrides the default left kind
        assertEquals(TabType.CENTER, format("tc15", 1.0).getTabs()[0].getType());
    }

    @Test
    public void relativeCodesAndTabResets() {
        ParagraphFormat p = format("xl2,i1,t3,6", 2.5);
        assertEquals(5.0, p.getLeftIndent(), 1e-9);
        assertEquals(7.5, p.getTextStart(), 1e-9);
        assertEquals(2, p.getTabs().length);
        assertEquals(15.0, p.getTabs()[1].getPosition(), 1e-9);
        // a new tab code replaces inherited tabs, "tz" removes them all
        assertEquals(1, new ParagraphFormat("t9", p, 1.0).getTabs().length);
        assertEquals(0, new ParagraphFormat("tz", p, 1.0).getTabs().length);
        assertEquals(2, new ParagraphFormat("qc", p, 1.0).getTabs().length);
    }

    @Test
    public void anEmptyTabPositionIsSkippedAndTheCodesAfterItStillApply() {
        ParagraphFormat p = format("t,l5,i2", 1.0);
        assertEquals(0, p.getTabs().length);
        assertEquals(5.0, p.getLeftIndent(), 0.0);
        assertEquals(7.0, p.getTextStart(), 0.0);
    }

    /** A part of a line: a box w wide and 1 high, with a decimal point at dot (or none). */
    private static final class Part extends AbstractDrawSink {
        double x;
        final double w;
        final double dot;

        Part(double w, double dot) {
            this.w = w;
            this.dot = dot;
        }

        public Extent createRow(int row) {
            return new BoundingBox(new Rectangle2D.Double(x, 0, w, 1));
        }

        public void moveTo(double dx, double dy) {
            x += dx;
        }

        public VertexPair createSegment(double length) {
            return null;
        }

        public Point2D2 glyph(char c) {
            return dot >= 0 ? new Point2D2(x + dot, 0) : null;
        }

        public void setGlyphAdvance(Point2D2 pen, double scale) {
            x = pen.x;
            pen.setLocation(pen.x + w, pen.y);
        }
    }

    @Test
    public void tabbedLinePlacesPartsAtTheStopsAsTheirKindsSay() {
        TabbedLine line = new TabbedLine(format("r0,t10,c20,r30,D.40", 1.0), new EntityContext());
        Part[] parts = {new Part(4, -1), new Part(4, -1), new Part(4, -1), new Part(4, -1), new Part(4, 2), new Part(4, 1)};
        for (Part part : parts) {
            line.addChild(part);
        }
        Point2D2 pen = new Point2D2(100, 0);
        line.setGlyphAdvance(pen, 1.0);
        assertEquals(100.0, parts[0].x, 1e-9);   // at the pen
        assertEquals(110.0, parts[1].x, 1e-9);   // left: starts at the stop
        assertEquals(118.0, parts[2].x, 1e-9);   // center: centered on the stop
        assertEquals(126.0, parts[3].x, 1e-9);   // right: ends at the stop
        assertEquals(138.0, parts[4].x, 1e-9);   // decimal: its point at the stop
        assertEquals(142.0, parts[5].x, 1e-9);   // past the last stop: follows on
        assertEquals(146.0, pen.x, 1e-9);
    }
}
