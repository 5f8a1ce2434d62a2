package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.fonts.DxfFontSettings;

/**
 * Loads small drawings through DrawingLoader, converts them to the flat model as the viewer does
 * (DrawingRenderer) and checks where the texts land. The default font (txt.shx, served by the
 * bundled txt.dvft) advances one text height per character; its capitals are one height high.
 */
public class TextPlacementTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final double EPS = 1e-3;
    /** The blank the txt font leaves left and right of a capital, at height 2. */
    private static final double B = 1.0 / 3.0;

    /** The converted entities of the model space, in order. */
    private List<Group> convert(String blocks, String entities, String defaultBigFont) throws Exception {
        final String header = "0\nSECTION\n2\nHEADER\n9\n$ACADVER\n1\nAC1015\n0\nENDSEC\n"
                + "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nSTYLE\n70\n2\n"
                + "0\nSTYLE\n2\nBIG\n70\n0\n40\n0.0\n41\n1.0\n3\ntxt.shx\n4\nDejaVuSans.ttf\n"
                + "0\nSTYLE\n2\nNOBIG\n70\n0\n40\n0.0\n41\n1.0\n3\ntxt.shx\n4\nnosuchbig.shx\n0\nENDTAB\n0\nENDSEC\n";
        final File file = tmp.newFile("i16-text.dxf");
        Files.write(file.toPath(), (header + "0\nSECTION\n2\nBLOCKS\n" + blocks + "0\nENDSEC\n0\nSECTION\n2\nENTITIES\n"
                + entities + "0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.ISO_8859_1));
        final FontConfig fonts = new FontConfig(new FileLocator(), FontConfig.DEFAULT_MODE, CodePage.ANSI1252,
                new ArrayList(DxfFontSettings.INSTANCE.getFontDirectories()), DxfFontSettings.INSTANCE.getFontSubstitutions(),
                null, "txt.shx", defaultBigFont);
        final DxfDocument document = new DrawingLoader().load(file.getPath(), fonts, null);
        final List<Group> groups = new ArrayList<Group>();
        for (ShapeRenderer r : ((Group) new DrawingRenderer(document, null, Color.black, Color.white).getDrawable()).children()) {
            groups.add((Group) r);
        }
        return groups;
    }

    private static BoundingBox bounds(ShapeRenderer r) {
        final BoundingBox box = new BoundingBox();
        r.hitTest(BasicStyle.BLACK, box, AffineMatrix3.IDENTITY, null, false);
        return box;
    }

    /** The runs of a converted text: its text entities. */
    private static List<TextEntity> runs(Group text) {
        final List<TextEntity> runs = new ArrayList<TextEntity>();
        for (ShapeRenderer r : text.children()) {
            runs.add((TextEntity) r);
        }
        return runs;
    }

    private static void assertBox(String what, double minX, double minY, double maxX, double maxY, BoundingBox b) {
        assertEquals(what + " left", minX, b.getMin().x, EPS);
        assertEquals(what + " bottom", minY, b.getMin().y, EPS);
        assertEquals(what + " right", maxX, b.getMax().x, EPS);
        assertEquals(what + " top", maxY, b.getMax().y, EPS);
    }

    private static String text(String x, String y, String more) {
        return "0\nTEXT\n8\n0\n10\n" + x + "\n20\n" + y + "\n30\n0.0\n40\n2.0\n" + more;
    }

    @Test
    public void textIsJustifiedTurnedMirroredAndStretchedAndDecodesPercentCodes() throws Exception {
        final List<Group> t = convert("", ""
                // right (72=2) and top (73=3) at the alignment point, turned by 90 degrees about it
                + text("0.0", "0.0", "1\nAB\n50\n90.0\n72\n2\n11\n30.0\n21\n40.0\n31\n0.0\n100\nAcDbText\n73\n3\n")
                // middle (72=4) at the alignment point
                + text("0.0", "0.0", "1\nAB\n72\n4\n11\n50.0\n21\n0.0\n31\n0.0\n")
                // backward (71=2) and upside down (71=4) from the insertion point
                + text("0.0", "0.0", "1\nAB\n71\n2\n") + text("0.0", "0.0", "1\nAB\n71\n4\n")
                // aligned (72=3) and fit (72=5) between (0,0) and (8,0): twice as long, aligned also twice as high
                + text("0.0", "0.0", "1\nAB\n72\n3\n11\n8.0\n21\n0.0\n31\n0.0\n")
                + text("0.0", "0.0", "1\nAB\n72\n5\n11\n8.0\n21\n0.0\n31\n0.0\n")
                + text("0.0", "0.0", "1\n%%uA%%u%%d%%p%%c%%%%%065\n"), null);

        assertBox("right, top, turned", 30.0, 36.0 + B, 32.0, 40.0 - B, bounds(t.get(0)));
        assertEquals("middle, centred", 50.0, bounds(t.get(1)).getCenter().x, EPS);
        assertEquals("middle, half the height below", 0.0, bounds(t.get(1)).getCenter().y, EPS);
        assertBox("backward", -4.0 + B, 0.0, -B, 2.0, bounds(t.get(2)));
        assertBox("upside down", B, -2.0, 4.0 - B, 0.0, bounds(t.get(3)));
        assertBox("aligned", 2 * B, 0.0, 8.0 - 2 * B, 4.0, bounds(t.get(4)));
        assertBox("fit", 2 * B, 0.0, 8.0 - 2 * B, 2.0, bounds(t.get(5)));

        final List<TextEntity> runs = runs(t.get(6));
        assertEquals(2, runs.size());
        assertEquals("A", runs.get(0).getText());
        assertEquals("\u00b0\u00b1\u00f8%A", runs.get(1).getText());
        // the underline of the first run lies below the base line
        assertTrue(bounds(runs.get(0)).getMin().y < -0.3);
        assertTrue(bounds(runs.get(1)).getMin().y > -0.1);
    }

    private static String mtext(String x, int attachment, String more) {
        return "0\nMTEXT\n8\n0\n10\n" + x + "\n20\n0.0\n30\n0.0\n40\n2.0\n71\n" + attachment + "\n" + more;
    }

    @Test
    public void mtextIsPlacedByItsAttachmentAndRotationAndFollowsItsCodes() throws Exception {
        final List<Group> t = convert("", ""
                + mtext("0.0", 5, "1\nAB\\PCD\n")
                + mtext("10.0", 9, "1\nAB\n50\n90.0\n")
                + mtext("20.0", 7, "1\nA{\\H2x;B}C\n")
                + mtext("30.0", 7, "1\n\\LA\\lB\\OC\n")
                + mtext("40.0", 7, "1\n\\S1/2;\n"), null);

        // middle centre: two lines one line feed (10/3) apart, centred on the insertion point
        assertBox("middle centre", -2.0 + B, -8.0 / 3.0, 2.0 - B, 8.0 / 3.0, bounds(t.get(0)));
        // bottom right (the glyphs end there), then turned by 90 degrees about the insertion point
        assertBox("bottom right, turned", 8.0, -4.0 + 2 * B, 10.0, 0.0, bounds(t.get(1)));

        // \H2x doubles the height within its group only; the runs follow each other
        final List<TextEntity> sized = runs(t.get(2));
        assertEquals(3, sized.size());
        assertEquals(4.0, bounds(sized.get(1)).getMax().y, EPS);
        assertEquals(2.0, bounds(sized.get(2)).getMax().y, EPS);
        assertEquals(bounds(sized.get(1)).getMin().x + 4.0 - B, bounds(sized.get(2)).getMin().x, EPS);

        // \L...\l underlines, \O overlines
        final List<TextEntity> lined = runs(t.get(3));
        assertEquals(3, lined.size());
        assertTrue(bounds(lined.get(0)).getMin().y < -0.3);
        assertEquals(0.0, bounds(lined.get(1)).getMin().y, EPS);
        assertTrue(bounds(lined.get(2)).getMax().y > 2.3);

        // \S1/2; is stacked: 1 over a bar over 2
        final List<TextEntity> fraction = runs(t.get(4));
        assertEquals(3, fraction.size());
        assertEquals("1", fraction.get(0).getText());
        assertEquals("2", fraction.get(2).getText());
        final double bar = bounds(fraction.get(1)).getMax().y;
        assertTrue(bounds(fraction.get(0)).getMin().y > bar);
        assertTrue(bounds(fraction.get(2)).getMax().y < bar);
    }

    @Test
    public void mtextFractionsStayWithinTheirLineAndWrappedUnderlinesGoOnBothParts() throws Exception {
        final List<Group> t = convert("", ""
                + mtext("0.0", 7, "1\nA\\P\\S1/2;\\S1#2;\\S1^2;\n")
                // 7 wide: "AB CD" (10) is wrapped after "AB" (4)
                + mtext("20.0", 7, "41\n7.0\n1\n\\LAB CD\\l\n"), null);

        // the parts of the fractions lie between their base line and the one of the line above
        final List<TextEntity> stacked = runs(t.get(0));
        final double above = bounds(stacked.get(0)).getMin().y;
        for (TextEntity part : stacked.subList(1, stacked.size())) {
            assertTrue(part.getText(), bounds(part).getMin().y > above - 10.0 / 3.0 - EPS);
            assertTrue(part.getText(), bounds(part).getMax().y < above - EPS);
        }

        // each part keeps an underline 0.4 below its base line, as long as the part
        final List<TextEntity> wrapped = runs(t.get(1));
        assertEquals(2, wrapped.size());
        assertBox("first part", 20.0, 10.0 / 3.0 - 0.4, 24.0, 10.0 / 3.0 + 2.0, bounds(wrapped.get(0)));
        assertBox("second part", 20.0, -0.4, 24.0, 2.0, bounds(wrapped.get(1)));
    }

    @Test
    public void justifiedMtextParagraphsKeepOneLineFeedBetweenTheirRows() throws Exception {
        // 7 wide and justified (\pqj): "A B C D" is wrapped after "A B", then "E F" follows as
        // the next paragraph; justifying spreads each row into its words
        final List<Group> t = convert("", mtext("0.0", 7, "41\n7.0\n1\n\\pqj;A B C D\\PE F\n"), null);

        final List<TextEntity> words = runs(t.get(0));
        assertEquals(6, words.size());
        assertEquals("E", words.get(4).getText());
        // bottom left: the last row stands on the insertion point, each row above one line feed (10/3) higher
        assertEquals(20.0 / 3.0, bounds(words.get(0)).getMin().y, EPS);
        assertEquals(10.0 / 3.0, bounds(words.get(2)).getMin().y, EPS);
        assertEquals(0.0, bounds(words.get(4)).getMin().y, EPS);
    }

    @Test
    public void dimensionTextIsCentredOnItsPointAndTurnedWithTheDimension() throws Exception {
        // an aligned dimension from (0,0) to (40,30): its block holds the measurement, centred
        // (71=5) at (20,15) and turned along the dimension line (atan 3/4)
        final String block = "0\nBLOCK\n8\n0\n2\n*D1\n70\n1\n10\n0.0\n20\n0.0\n30\n0.0\n3\n*D1\n"
                + "0\nMTEXT\n8\n0\n10\n20.0\n20\n15.0\n30\n0.0\n40\n2.5\n71\n5\n1\n50\n50\n36.869897645844\n"
                + "0\nENDBLK\n8\n0\n";
        final List<Group> t = convert(block, "0\nDIMENSION\n8\n0\n2\n*D1\n10\n40.0\n20\n30.0\n30\n0.0\n"
                + "11\n20.0\n21\n15.0\n31\n0.0\n70\n33\n1\n\n13\n0.0\n23\n0.0\n33\n0.0\n14\n40.0\n24\n30.0\n34\n0.0\n", null);

        // the characters, 5 - 2 * 2.5/6 wide and 2.5 high, turned: their box grows to
        // w * 0.8 + h * 0.6 by w * 0.6 + h * 0.8 about the text point
        final double w = 5.0 - 2.5 / 3.0;
        final double dx = 0.5 * (w * 0.8 + 2.5 * 0.6);
        final double dy = 0.5 * (w * 0.6 + 2.5 * 0.8);
        assertBox("measurement", 20.0 - dx, 15.0 - dy, 20.0 + dx, 15.0 + dy, bounds(t.get(0)));
    }

    @Test
    public void bigFontGivesTheCharactersTheFontLacks() throws Exception {
        boolean present = false;
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            present |= "DejaVu Sans".equals(f.getFontName());
        }
        Assume.assumeTrue("no DejaVu Sans on this machine", present);
        // style BIG names DejaVuSans.ttf as big font, NOBIG one that is nowhere, replaced by the
        // default big font; STANDARD has none
        final List<Group> t = convert("", text("0.0", "0.0", "1\n%%168\n7\nBIG\n") + text("0.0", "0.0", "1\n%%168\n7\nNOBIG\n")
                + text("0.0", "0.0", "1\n%%168\n"), "DejaVuSans.ttf");

        // the diaeresis (code 168) of the big font stands high above the base line, the txt font
        // has none and shows its '?', which stands on it
        assertTrue(bounds(t.get(0)).getMin().y > 0.8);
        assertTrue(bounds(t.get(1)).getMin().y > 0.8);
        assertEquals(0.0, bounds(t.get(2)).getMin().y, EPS);
    }
}
