package unnamed;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.DrawingViewToolsTest.mouse;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A cube of six 3DFACEs (edge 100, z from 0 to 100) with an empty paper space, and a SOLID, each
 * opened in the viewer frame and shown by its 3D view; picks in that view (i15v-pick.dxf: LINEs, a
 * TEXT, an INSERT).
 */
public class Drawing3DModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DxfFrameSwing frame;

    @After
    public void tearDown() throws Exception {
        if (frame != null) {
            onEdt(new Callable<Object>() {
                public Object call() {
                    frame.dispose();
                    return null;
                }
            });
        }
    }

    /** The number of rows between the topmost and the lowest drawn pixel of the view. */
    private static int paintedHeight(Component view) {
        final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        view.paint(image.getGraphics());
        final int background = image.getRGB(0, 0);
        int top = -1;
        int bottom = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) != background) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    break;
                }
            }
        }
        return bottom - top;
    }

    private static int drawnHeight(final Component view) throws Exception {
        return onEdt(new Callable<Integer>() {
            public Integer call() {
                return paintedHeight(view);
            }
        });
    }

    /** Opens the test drawing in the viewer frame and waits until its 3D view is shown. */
    private ViewCardPanel open(String name) throws Exception {
        frame = onEdt(new Callable<DxfFrameSwing>() {
            public DxfFrameSwing call() throws Exception {
                final DxfFrameSwing f = new DxfFrameSwing(null, tmp.getRoot().toURI().toURL());
                f.setSize(800, 600);
                f.setVisible(true);
                return f;
            }
        });
        frame.loadFile(resource("/unnamed/" + name), false);
        final ViewCardPanel panel = onEdt(new Callable<ViewCardPanel>() {
            public ViewCardPanel call() {
                return find(frame.getContentPane(), ViewCardPanel.class);
            }
        });
        for (int i = 0; i < 100 && panel.modelDisplay == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("the drawing was not shown", panel.modelDisplay);
        for (int i = 0; i < 100 && panel.modelDisplay.getView().getComponent().getHeight() == 0; i++) {
            Thread.sleep(100);
        }
        return panel;
    }

    @Test
    public void cubeTurnsInDepthAndPerspectiveIsOffered() throws Exception {
        final ViewCardPanel panel = open("i15-cube.dxf");
        // the frame finishes the load on the event thread; take its view there
        final ViewManipulator view = onEdt(new Callable<ViewManipulator>() {
            public ViewManipulator call() {
                return (ViewManipulator) panel.modelDisplay.getController();
            }
        });
        final Component component = panel.modelDisplay.getView().getComponent();

        // parallel projection from the top: the cube is a square; turned about the horizontal
        // screen axis its side faces come into view and it grows in height (a flat square would
        // shrink)
        onEdt(new Callable<Object>() {
            public Object call() {
                view.setPerspective(false);
                return null;
            }
        });
        final int top = drawnHeight(component);
        assertTrue("a cube is not flat: rotate and perspective are offered", onEdt(new Callable<Boolean>() {
            public Boolean call() {
                boolean enabled = !view.isFlatnessMode();
                for (Object toggle : view.getToggles()) {
                    enabled &= ((PerspectiveToggle) toggle).isEnabled();
                }
                return enabled;
            }
        }));
        final int x = component.getWidth() / 2;
        final int y = component.getHeight() / 2;
        onEdt(new Callable<Object>() {
            public Object call() {
                view.mousePressed(mouse(component, MouseEvent.MOUSE_PRESSED, x, y));
                view.mouseDragged(mouse(component, MouseEvent.MOUSE_DRAGGED, x, y + 30));
                view.mouseDragged(mouse(component, MouseEvent.MOUSE_DRAGGED, x, y + 60));
                view.mouseReleased(mouse(component, MouseEvent.MOUSE_RELEASED, x, y + 60));
                return null;
            }
        });
        final int turned = drawnHeight(component);
        assertTrue("height " + top + " turned " + turned, top > 50 && turned > top * 1.1);

        // the drawing has no paper space entities: chosen, its paper space shows as an empty view
        assertEquals(0, (int) onEdt(new Callable<Integer>() {
            public Integer call() {
                view.setActiveDrawing(((LayoutSet) view.getViewListeners().iterator().next()).paperLayout);
                return paintedHeight(component);
            }
        }));
    }
    /** The view drawn into an image. */
    private static BufferedImage paint(final ViewCardPanel panel) throws Exception {
        return onEdt(new Callable<BufferedImage>() {
            public BufferedImage call() {
                final Component view = panel.modelDisplay.getView().getComponent();
                final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
                view.paint(image.getGraphics());
                return image;
            }
        });
    }

    /**
     * Picks with the pick tool at the lowest drawn pixel of the colour (seen from the top without
     * perspective) and chooses the first result below the document; returns the pick results.
     */
    private static PickResultsPanel pick(final ViewCardPanel panel, final int rgb) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                ((ViewManipulator) panel.modelDisplay.getController()).setPerspective(false);
                return null;
            }
        });
        final BufferedImage image = paint(panel);
        return onEdt(new Callable<PickResultsPanel>() {
            public PickResultsPanel call() {
                for (int y = image.getHeight() - 1; y >= 0; y--) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        if ((image.getRGB(x, y) & 0xffffff) == rgb) {
                            final Component view = panel.modelDisplay.getView().getComponent();
                            ((ViewManipulator) panel.modelDisplay.getController()).getPanState()
                                    .release(mouse(view, MouseEvent.MOUSE_RELEASED, x, y));
                            panel.modelsPanel.pickResults.getComponent().setSelectionRow(1);
                            return panel.modelsPanel.pickResults;
                        }
                    }
                }
                throw new AssertionError("nothing drawn in " + Integer.toHexString(rgb));
            }
        });
    }

    @Test
    public void pickedLineAndTextShowTheirEntities() throws Exception {
        final ViewCardPanel panel = open("i15v-pick.dxf");
        // the wall along the bottom (red layer WALLS): a LINE, with its properties
        DxfObject2 picked = pick(panel, 0xff0000).getSelectedItem().getEffect().getExtents();
        assertTrue(String.valueOf(picked), picked instanceof DxfLINE);
        // the text (green layer LABELS) is listed once, without its glyph runs
        final PickResultsPanel results = pick(panel, 0x00ff00);
        picked = results.getSelectedItem().getEffect().getExtents();
        assertTrue(String.valueOf(picked), picked instanceof DxfTEXT);
        assertEquals(2, results.getComponent().getRowCount());
    }

    /** A face of the cube (green layer CUBE) is listed by its 3DFACE, with its properties. */
    @Test
    public void pickedFaceShowsItsEntity() throws Exception {
        final DxfObject2 picked = pick(open("i15-cube.dxf"), 0x00ff00).getSelectedItem().getEffect().getExtents();
        assertTrue(String.valueOf(picked), picked instanceof Dxf3DFACE);
    }

    @Test
    public void chosenPickIsHighlighted() throws Exception {
        final ViewCardPanel panel = open("i15v-pick.dxf");
        pick(panel, 0x00ff00);
        pick(panel, 0xff0000);
        // the selection colour, translucent magenta, lies over the picked line at the bottom of
        // the drawing, not over the text chosen before
        final BufferedImage image = paint(panel);
        int highlighted = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                final int rgb = image.getRGB(x, y);
                highlighted += (rgb & 0xff0000) != 0 && (rgb & 0xff) != 0 ? (y > image.getHeight() / 2 ? 1 : -1) : 0;
            }
        }
        assertTrue("highlighted pixels " + highlighted, highlighted > 100);
    }

    /**
     * A SOLID (colour 5, blue) alone in the drawing fills the middle of the 3D view; the views'
     * painter draws a filled part without area as its line.
     */
    @Test
    public void solidIsFilledInItsColour() throws Exception {
        final ViewCardPanel panel = open("i15-solid.dxf");
        final BufferedImage image = paint(panel);
        final int middle = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        assertEquals(Color.blue.getRGB(), middle);
        // a zero-width polyline segment
        final BufferedImage line = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        final Vector3d a = new Vector3d(2, 10, 0);
        final Vector3d b = new Vector3d(18, 10, 0);
        new GraphicsPainter(line.createGraphics(), new Rectangle(0, 0, 20, 20), false)
                .drawPolygon(new Vector3d[] {a, b, b, a}, 4, Transform4.IDENTITY, Color.red, DrawMode.DRAW_FILLED);
        assertEquals(Color.red.getRGB(), line.getRGB(10, 10));
    }

    /**
     * Block K's layer-0 BYLAYER line (red) inserted on layer DASH (DASHED, lower on screen) and on
     * layer SOLID (CONTINUOUS, higher): the 3D view draws the first dashed, the second whole.
     */
    @Test
    public void blockLinesTakeTheLineTypeOfEachInsert() throws Exception {
        final ViewCardPanel panel = open("i16-block-ltypes.dxf");
        onEdt(new Callable<Object>() {
            public Object call() {
                ((ViewManipulator) panel.modelDisplay.getController()).setPerspective(false);
                return null;
            }
        });
        final BufferedImage image = paint(panel);
        int upper = -1;
        int lower = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            int runs = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xffffff) == 0xff0000 && (x == 0 || (image.getRGB(x - 1, y) & 0xffffff) != 0xff0000)) {
                    runs++;
                }
            }
            if (runs > 0) {
                upper = upper < 0 ? runs : upper;
                lower = runs;
            }
        }
        assertEquals("continuous on layer SOLID", 1, upper);
        assertTrue("dashed on layer DASH: " + lower, lower >= 5);
    }
}
