package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.torrino.dxf.applet.AppletLauncher;
import de.torrino.dxf.applet.AppletTestSupport;
import de.torrino.dxf.applet.DxfApplet;
import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SOLID and TRACE fills, BYLAYER line types and the "useltypes" setting, SPLINE in the flat
 * model: i16-fills-ltypes.dxf read by DrawingLoader, converted by DrawingRenderer (and by the
 * applet) and drawn into an image; BYLAYER and BYBLOCK line types inside blocks per insert on
 * i16-block-ltypes.dxf.
 */
public class FillsAndLineTypesTest {
    private static final int W = 440;
    private static final int H = 220;
    /** world (0..220, 0..110) to image pixels, y up */
    private static final AffineMatrix3 VIEW = new AffineMatrix3(2.0, 0.0, 0.0, 0.0, -2.0, H);

    private static File file;
    private static DrawingRenderer drawing;
    private static BufferedImage image;

    @BeforeClass
    public static void load() throws Exception {
        file = new File(FillsAndLineTypesTest.class.getResource("i16-fills-ltypes.dxf").toURI());
        drawing = convert(file);
        image = draw(drawing);
    }

    private static DrawingRenderer convert(final File dxf) throws Exception {
        final DxfDocument document = new DrawingLoader().load(dxf.getPath(), DrawingPipelineTest.fonts(dxf.getParentFile()), null);
        return new DrawingRenderer(document, null, Color.black, Color.white);
    }

    private static BufferedImage draw(final DrawingRenderer drawing) {
        final IconFactory palette = IconFactory.fromColor(Color.black);
        final EntityStyle style = new OptionsBase() {
            public Color getColor(DxfColor color, DxfLAYER layer) {
                return palette.toColor(color);
            }

            public Visibility getMode() {
                return Visibility.DEFAULT_INSTANCE;
            }

            public boolean accepts(DxfLAYER layer) {
                return true;
            }
        };
        final BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = img.createGraphics();
        drawing.getDrawable().draw(style, new ImageCanvas(g, new Rectangle(0, 0, W, H), false), VIEW,
                drawing.getRenderContext(), DxfColor.WHITE);
        g.dispose();
        return img;
    }

    private static boolean at(double x, double y, int aci) {
        final int rgb = IconFactory.fromColor(Color.black).toColor(DxfColor.fromIndex((short) aci)).getRGB();
        return (image.getRGB((int) Math.round(2 * x), (int) Math.round(H - 2 * y)) | 0xff000000) == (rgb | 0xff000000);
    }

    @Test
    public void solidAndTraceAreFilled() {
        assertTrue("inside the SOLID", at(30, 25, 1) && at(15, 35, 1));
        assertTrue("inside the TRACE", at(80, 25, 3) && at(95, 15, 3));
    }

    /** The runs of pixels of the colour along the row of the image holding the most of them. */
    private static int runs(BufferedImage img, boolean red, boolean green, boolean blue) {
        int best = 0;
        int runs = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            int count = 0;
            int rowRuns = 0;
            boolean last = false;
            for (int x = 0; x < img.getWidth(); x++) {
                final Color c = new Color(img.getRGB(x, y));
                final boolean lit = c.getRed() > 128 == red && c.getGreen() > 128 == green && c.getBlue() > 128 == blue
                        && (red || c.getRed() < 100) && (green || c.getGreen() < 100) && (blue || c.getBlue() < 100);
                if (lit) {
                    count++;
                    if (!last) {
                        rowRuns++;
                    }
                }
                last = lit;
            }
            if (count > best) {
                best = count;
                runs = rowRuns;
            }
        }
        return runs;
    }

    @Test
    public void byLayerLineIsDrawnWithItsLayersLineTypeUnlessTheSettingSwitchesLineTypesOff() throws Exception {
        // line on layer DASH (DASHED: 10 on, 10 off) without a line type of its own, in blue
        assertTrue("dashed by its layer", runs(image, false, false, true) >= 5);
        // the same in cyan inside block B
        assertTrue("dashed by its layer inside a block, in its colour", runs(image, false, true, true) >= 5);

        final AppletLauncher launcher = AppletTestSupport.launch("dxf.file=" + file.toURI(), "modelview.setting.useltypes=false");
        try {
            final BufferedImage shown = AppletTestSupport.onEdt(new Callable<BufferedImage>() {
                public BufferedImage call() {
                    final BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
                    final Graphics2D g = img.createGraphics();
                    DxfApplet.paintView(launcher.getApplet(), g, new Rectangle(0, 0, W, H), false);
                    g.dispose();
                    return img;
                }
            });
            assertEquals("continuous with useltypes=false", 1, runs(shown, false, false, true));
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    launcher.stop();
                }
            });
        }
    }

    /** The runs of pixels of the colour along the row at world height y. */
    private static int runsAt(BufferedImage img, double y, int aci) {
        final int rgb = IconFactory.fromColor(Color.black).toColor(DxfColor.fromIndex((short) aci)).getRGB() | 0xff000000;
        int runs = 0;
        boolean last = false;
        for (int x = 0; x < img.getWidth(); x++) {
            final boolean lit = (img.getRGB(x, (int) Math.round(H - 2 * y)) | 0xff000000) == rgb;
            if (lit && !last) {
                runs++;
            }
            last = lit;
        }
        return runs;
    }

    @Test
    public void blockLinesTakeTheLineTypeOfEachInsert() throws Exception {
        // block K: a red layer-0 BYLAYER line at y 0, a cyan BYBLOCK line at y 10; inserted on
        // layer DASH (DASHED) at y 20 and on layer SOLID (CONTINUOUS) at y 70
        final BufferedImage img = draw(convert(new File(FillsAndLineTypesTest.class.getResource("i16-block-ltypes.dxf").toURI())));
        assertTrue("layer-0 BYLAYER line dashed on layer DASH", runsAt(img, 20, 1) >= 5);
        assertTrue("BYBLOCK line dashed on layer DASH", runsAt(img, 30, 4) >= 5);
        assertEquals("layer-0 BYLAYER line continuous on layer SOLID", 1, runsAt(img, 70, 1));
        assertEquals("BYBLOCK line continuous on layer SOLID", 1, runsAt(img, 80, 4));
    }

    @Test
    public void splineIsDrawnAndInTheExtents() {
        // quadratic, control points (120,10) (160,50) (200,10): apex (160,30)
        assertTrue("apex of the SPLINE", at(160, 30, 2) || at(160, 29.5, 2) || at(160, 30.5, 2));
        final BoundingBox box = new BoundingBox();
        drawing.getDrawable().hitTest(BasicStyle.BLACK_SHOW_ALL, box, AffineMatrix3.IDENTITY, drawing.getRenderContext(), false);
        assertEquals("the SPLINE's end is the right edge", 200.0, box.getMax().x, 0.01);
    }
}
