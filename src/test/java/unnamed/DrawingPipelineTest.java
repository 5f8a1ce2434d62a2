/*
 * Loads pipeline.dxf once before the tests and shares the result between them: a DrawingRenderer
 * built from the document, and an entity style that colours entities with the palette for a black
 * background and hides layers that are switched off. Both tests draw that drawable with the same
 * VIEW transform and style. One draws into a black raster image through ImageCanvas and looks for
 * palette colours near world points. The other writes SVG through CanvasAdapter and searches the
 * text for colours and path data.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.fonts.DxfFontSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads a small drawing through DrawingLoader, converts it to the flat model (DrawingRenderer)
 * and draws it into an image and into SVG.
 */
public class DrawingPipelineTest {
    /**
     * With VIEW's scale of 2, the 400 x 200 image covers the world from 0 to 200 in x and from 0
     * to 100 in y.
     */
    private static final int W = 400;
    /**
     * H is also VIEW's y offset, so world y = 0 lands on row 200, the bottom edge, and y = 100
     * lands on row 0.
     */
    private static final int H = 200;
    /** world (0..200, 0..100) to image pixels, y up */
    private static final AffineMatrix3 VIEW = new AffineMatrix3(2.0, 0.0, 0.0, 0.0, -2.0, H);

    /**
     * Both fields are set once in load() and then only read by the tests.
     */
    private static DrawingRenderer drawing;
    private static EntityStyle style;

    /**
     * Every method either returns its argument or key unchanged or ignores its values, so messages
     * from the loader have no effect.
     */
    private static final MessageSink SILENT = new MessageSink() {
        public String write(String text) { return text; }
        public String writeKey(String key) { return key; }
        public String writeFormat(String key, Object... args) { return key; }
        public String writePlain(String text) { return text; }
        public String writeKeyWarning(String key) { return key; }
        public String writeKeyFormat(String key, Object... args) { return key; }
        public void reset() { }
        public void accept(double value) { }
        public void acceptRange(double min, double max) { }
        public void acceptLongRange(long min, long max) { }
    };

    /** The fonts for a drawing in the folder, as the application configures the loader (DxfFrameSwing). */
    static FontConfig fonts(File folder) throws Exception {
        // The locator is rooted at the drawing's own folder, so files next to the drawing can be
        // found; the font directories and substitutions come from DxfFontSettings.INSTANCE.
        return new FontConfig(new ZipAwareLocator(new ResourceUrlHandler(folder.toURI().toURL(), null)),
                FontConfig.DEFAULT_MODE, CodePage.ANSI1252, new ArrayList(DxfFontSettings.INSTANCE.getFontDirectories()),
                DxfFontSettings.INSTANCE.getFontSubstitutions(), null, "txt.shx", "arial.ttf");
    }

    @BeforeClass
    public static void load() throws Exception {
        final File file = new File(DrawingPipelineTest.class.getResource("pipeline.dxf").toURI());
        final DxfDocument document = new DrawingLoader().load(file.getPath(), fonts(file.getParentFile()), SILENT);
        // The renderer is built before the style because both tests draw drawing.getDrawable()
        // with drawing.getRenderContext().
        drawing = new DrawingRenderer(document, null, Color.black, Color.white);
        final IconFactory palette = IconFactory.fromColor(Color.black);
        // the colours of the drawing on black, layers switched off are not shown
        style = new OptionsBase() {
            // The layer argument is ignored: the colour depends only on the entity's DxfColor,
            // mapped through the same palette that rgb() uses.
            public Color getColor(DxfColor color, DxfLAYER layer) {
                return palette.toColor(color);
            }

            public Visibility getMode() {
                return Visibility.DEFAULT_INSTANCE;
            }

            // A null layer is accepted, so entities without a layer still draw; a layer that is
            // not visible makes its entities disappear from both outputs.
            public boolean accepts(DxfLAYER layer) {
                return layer == null || layer.isVisible();
            }
        };
    }

    /**
     * The alpha bits are forced on so the value can be compared with the ORed getRGB results in
     * near(); for example, rgb(1) is the red expected for the line on layer RED.
     */
    private static int rgb(int aci) {
        return IconFactory.fromColor(Color.black).toColor(DxfColor.fromIndex((short) aci)).getRGB() | 0xff000000;
    }

    /** true if the colour is within r pixels of the world point */
    private static boolean near(BufferedImage image, double x, double y, int aci, int r) {
        // This is the mapping VIEW performs: world (50, 10) becomes pixel (100, 180).
        final int px = (int) Math.round(2 * x);
        final int py = (int) Math.round(H - 2 * y);
        for (int i = px - r; i <= px + r; i++) {
            for (int j = py - r; j <= py + r; j++) {
                // Points outside the image are skipped rather than read, so r may reach past an
                // edge.
                if (i >= 0 && j >= 0 && i < W && j < H && (image.getRGB(i, j) | 0xff000000) == rgb(aci)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsEachVisibleEntityInItsColourAndNotTheHiddenLayer() {
        // The black fill matches the background the palette was chosen for.
        final BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.black);
        g.fillRect(0, 0, W, H);
        final ImageCanvas canvas = new ImageCanvas(g, new Rectangle(0, 0, W, H), false);
        drawing.getDrawable().draw(style, canvas, VIEW, drawing.getRenderContext(), DxfColor.WHITE);
        g.dispose();

        assertTrue("line on layer RED", near(image, 50, 10, 1, 1));
        assertTrue("circle", near(image, 50, 70, 5, 2));
        assertTrue("circle is not filled", !near(image, 50, 50, 5, 3));
        assertTrue("arc", near(image, 150, 70, 3, 2));
        assertFalse("lower half of the arc", near(image, 150, 30, 3, 3));
        // Either edge band, at y = 13 or at y = 7, is accepted.
        assertTrue("polyline with width", near(image, 150, 13, 4, 1) || near(image, 150, 7, 4, 1));
        assertTrue("BYBLOCK line of the inserted block takes the colour of the insert", near(image, 110, 90, 6, 1));
        // A radius of 0 means this exact pixel must carry colour 30.
        assertTrue("solid HATCH filled in its colour", near(image, 175, 82, 30, 0));
        boolean text = false;
        // Glyph strokes are thin, so a 5-pixel window is tried at each x from 10 to 29 until one
        // hits.
        for (int x = 10; x < 30 && !text; x++) {
            text = near(image, x, 85, 2, 5);
        }
        assertTrue("text", text);
        boolean mtext = false;
        for (int x = 78; x < 92 && !mtext; x++) {
            // attached at its top left (the default): the H hangs below the insertion point
            mtext = near(image, x, 49, 2, 2);
        }
        assertTrue("MTEXT", mtext);
        // Every second x from 100 to 198 is checked along y = 30, where the entity on the
        // switched-off layer lies.
        for (int x = 100; x < 200; x += 2) {
            assertFalse("hidden layer at x=" + x, near(image, x, 30, 8, 1));
        }
    }

    @Test
    public void svgHoldsThePaths() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final SvgWriter svg = new SvgWriter(out, W, H);
        // begin() must precede drawing and end() must follow it, so the text read below is
        // complete.
        svg.begin();
        drawing.getDrawable().draw(style, new CanvasAdapter(svg), VIEW, drawing.getRenderContext(), DxfColor.WHITE);
        svg.end();
        final String text = out.toString("UTF-8");
        final Color red = new Color(rgb(1));
        assertTrue(text, text.contains("rgb(" + red.getRed() + "," + red.getGreen() + "," + red.getBlue() + ")"));
        // World (10,10)-(90,10) through VIEW: x becomes 2*10 = 20 and 2*90 = 180, and y becomes
        // 200 - 2*10 = 180.
        assertTrue(text, text.contains("M20.0 180.0 L180.0 180.0"));
        final Color grey = new Color(rgb(8));
        assertFalse(text.contains("rgb(" + grey.getRed() + "," + grey.getGreen() + "," + grey.getBlue() + ")"));
        // World (100, 30) maps to (200, 140); no path may start there because that entity's layer
        // is hidden.
        assertFalse(text.contains("M200.0 140.0"));
    }
}
