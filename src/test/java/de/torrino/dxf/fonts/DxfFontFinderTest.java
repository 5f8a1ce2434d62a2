package de.torrino.dxf.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.CodePage;
import unnamed.FontConfig;
import unnamed.ResourceLocator;
import unnamed.ShxFont;

public class DxfFontFinderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final ResourceLocator LOCATOR = DxfFontSettings.INSTANCE.getResourceLocator();

    private static String basicFontDir() {
        return (String) DxfFontSettings.INSTANCE.getFontDirectories().iterator().next();
    }

    /** The drawings' default font "txt.shx", served by the bundled txt.dvft. */
    public static DxfFont txtFont() {
        return DxfFontFinder.loadFont(LOCATOR, "txt.shx", basicFontDir(), null);
    }

    @Test
    public void defaultFontLaysOutOneGlyphPerCharacterAtAdvancingPositions() {
        // the drawing's "txt.shx" is served by the bundled txt.dvft
        DxfFont font = txtFont();
        assertTrue(font instanceof DvftFontFile);
        assertEquals("TXT", font.getFontName());

        String text = "Hi 2!\u00b1\u00f8";
        double height = 2.5;
        double x = 0.0;
        for (int i = 0; i < text.length(); i++) {
            CharShape glyph = font.getGlyph(text.charAt(i), height);
            assertNotNull(text.substring(i, i + 1), glyph);
            Rectangle2D b = glyph.getShape(false).getBounds2D();
            if (text.charAt(i) != ' ') {
                assertTrue(glyph.getContourCount(false) > 0);
                // the outline stands within the character's own cell
                assertTrue(b.getMinX() >= 0.0 && b.getMaxX() <= glyph.getWidth());
                assertTrue(b.getHeight() > 0.5 * height && b.getMaxY() <= 1.2 * height);
            }
            double advance = glyph.getAdvance(false).getX();
            assertEquals(height, advance, 1e-6);
            x += advance;
        }
        assertEquals(x, font.measureText(text, height, 1.0, 1.0, false).getX(), 1e-6);
    }

    @Test
    public void unknownFontNameFallsBackToTheDefaultFont() throws Exception {
        assertNull(DxfFontFinder.loadFont(LOCATOR, "nosuchfont.shx", basicFontDir(), null));
        FontConfig config = new FontConfig(LOCATOR, FontConfig.DEFAULT_MODE, CodePage.CP437,
                                           Arrays.asList(basicFontDir(), tinyShxDir().getPath()),
                                           new HashMap(), null, "txt.shx", "arial.ttf");
        assertEquals("TXT", config.loadFont("nosuchfont.shx").getFontName());
        // a font in a later directory wins over the default font of an earlier one
        assertEquals("TINY", config.loadFont("tiny.shx").getFontName());
    }

    @Test
    public void fileThatIsNoFontGivesNoFont() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "broken.shx").toPath(), "this is no font".getBytes("US-ASCII"));
        assertNull(DxfFontFinder.loadFont(LOCATOR, "broken.shx", dir.getPath(), null));
    }

    /** A shape font 1.0 with shapes 'A' (a box 4 wide, 6 high, advancing 6) and 10 (line feed). */
    private static byte[] tinyShx() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("AutoCAD-86 shapes 1.0\r\n\u001a".getBytes("US-ASCII"));
        byte[][] defs = {
            {'T', 0, 6, 2, 0, 0},                           // 0: name "T", above 6, below 2, mode 0
            {'L', 'F', 0, 2, (byte) 0x8C, 0},              // 10: pen up, 8 down
            {'A', 0, 1, 0x64, 0x40, 0x6C, 2, 0x20, 0},     // 'A': pen down, up 6, right 4, down 6, pen up, right 2
        };
        int[] codes = {0, 10, 'A'};
        short16(out, 0);
        short16(out, 'A');
        short16(out, codes.length);
        for (int i = 0; i < codes.length; i++) {
            short16(out, codes[i]);
            short16(out, defs[i].length);
        }
        for (byte[] d : defs) {
            out.write(d);
        }
        return out.toByteArray();
    }

    private static void short16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write(v >> 8);
    }

    private File tinyShxDir() throws Exception {
        File dir = tmp.newFolder();
        try (FileOutputStream f = new FileOutputStream(new File(dir, "tiny.shx"))) {
            f.write(tinyShx());
        }
        return dir;
    }

    @Test
    public void smallShxFontIsReadAndUsedForAText() throws Exception {
        DxfFont font = DxfFontFinder.loadFont(LOCATOR, "tiny.shx", tinyShxDir().getPath(), null);
        assertTrue(font instanceof ShxFont);
        assertEquals("TINY", font.getFontName());

        // shape units are scaled by height / above
        CharShape a = font.getGlyph('A', 3.0);
        assertNotNull(a);
        Rectangle2D b = a.getShape(false).getBounds2D();
        assertEquals(2.0, b.getWidth(), 1e-6);
        assertEquals(3.0, b.getHeight(), 1e-6);
        assertEquals(3.0, a.getAdvance(false).getX(), 1e-6);
        assertNull(font.getGlyph('B', 3.0));
        assertEquals(6.0, font.measureText("AA", 3.0, 1.0, 1.0, false).getX(), 1e-6);
    }

    @Test
    public void bigFontDecodesItsTextsWithTheMappingOfItsName() throws Exception {
        // a bigfont with its header record only, named "\u3042" in Shift-JIS: "bigfont" maps to
        // Shift-JIS, not to the GBK taken for names the settings do not know
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("AutoCAD-86 bigfont 1.0\r\n\u001a\u0008\u0000".getBytes("US-ASCII"));
        short16(out, 1);                                     // one shape, no ranges
        short16(out, 0);
        short16(out, 0);                                     // code 0, 6 bytes at offset 39
        short16(out, 6);
        short16(out, 39);
        short16(out, 0);
        out.write(new byte[] {(byte) 0x82, (byte) 0xA0, 0, 6, 2, 0});
        File dir = tmp.newFolder();
        Files.write(new File(dir, "bigfont.shx").toPath(), out.toByteArray());
        DxfFont font = DxfFontFinder.loadFont(LOCATOR, "bigfont.shx", dir.getPath(), null);
        assertEquals("\u3042", ((ShxFont) font).getDescription());
    }

    @Test
    public void trueTypeFontIsFoundByName() {
        boolean present = false;
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            present |= "DejaVu Sans".equals(f.getFontName());
        }
        Assume.assumeTrue("no DejaVu Sans on this machine", present);

        DxfFont font = DxfFontFinder.loadFont(LOCATOR, "DejaVuSans.ttf", null, null);
        assertTrue(font instanceof TrueTypeFont);
        assertEquals("DejaVu Sans", TrueTypeFont.getJavaFont((TrueTypeFont) font).getFontName());
        CharShape a = font.getGlyph('A', 1.0);
        assertTrue(a.getContourCount(false) > 0);
        // the glyph stands upright: its outline lies above the base line
        assertTrue(a.getShape(false).getBounds2D().getMaxY() > 0.5);
        assertSame(null, DxfFontFinder.loadFont(LOCATOR, "NoSuchFont.ttf", null, null));
    }
}
