package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * A 2D view holding a drawing of two horizontal lines, 100 units long: layer A at y = 0, layer B
 * at y = 50. The view is 400 x 300 pixels.
 */
public class DrawingViewToolsTest {
    private static final int W = 400;
    private static final int H = 300;

    private GroupedLayerModel layers;
    private ProjectionPanel panel;
    private SelectionTool view;

    @Before
    public void setUp() throws Exception {
        final FontConfig fonts = new FontConfig(new ResourceUrlHandler(new File(".").toURI().toURL(), null),
                FontConfig.DEFAULT_MODE, CodePage.CP437, new ArrayList(), new HashMap(), null, "txt.shx", "txt.shx");
        final DxfDocument document;
        try (InputStream in = getClass().getResourceAsStream("/unnamed/two-lines.dxf")) {
            document = new DxfDocument(in, null, "two-lines.dxf", fonts);
        }
        final DrawingRenderer drawing = new DrawingRenderer(document, null, Color.white, Color.black);
        layers = new GroupedLayerModel(drawing);
        // all tools and actions; the pick tool (0x80) starts active
        panel = new ProjectionPanel(layers, DrawSettings.WHITE_SETTINGS, false, -1L, 0x80L);
        panel.getComponent().setSize(W, H);
        panel.getComponent().doLayout();
        panel.setSource(drawing);
        view = (SelectionTool) panel.getController();
        view.setAnimationDuration(0);
        view.setViewSize(panel.getComponent().getSize());
        view.resetView();
    }

    /** The drawing area shown: x0, y0 (lower left), x1, y1 (upper right). */
    private double[] shown() {
        final Point2D2 a = view.pickPoint(0, H);
        final Point2D2 b = view.pickPoint(W, 0);
        return new double[] {a.x, a.y, b.x, b.y};
    }

    private Action modeAction(long mode) {
        for (Object o : view.getViewItems()) {
            if (o instanceof ToolAction && ((ToolAction) o).getMode() == mode) {
                return (Action) o;
            }
        }
        throw new AssertionError("no action " + mode);
    }

    /** A press, drag or release of the first button at (x, y) on the component. */
    static MouseEvent mouse(Component c, int id, int x, int y) {
        return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    public void fitZoomPanAndResetChangeTheShownArea() {
        // fit: the 100 x 50 drawing fills the limiting width with 5 % margin, centered
        double[] a = shown();
        assertEquals(105.0, a[2] - a[0], 1e-6);
        assertEquals(50.0, (a[0] + a[2]) / 2, 1e-6);
        assertEquals(25.0, (a[1] + a[3]) / 2, 1e-6);

        view.zoomTo(0.5); // zoom in: half the width, same center
        a = shown();
        assertEquals(52.5, a[2] - a[0], 1e-6);
        assertEquals(50.0, (a[0] + a[2]) / 2, 1e-6);

        view.zoomTo(4.0); // zoom out: double the fit width
        a = shown();
        assertEquals(210.0, a[2] - a[0], 1e-6);

        // pan tool: dragging 40 pixels right and 20 down moves the drawing with the mouse, so the
        // shown area goes left and up
        final double perPixel = (a[2] - a[0]) / W;
        activateTool(0x10L);
        final Component c = panel.getComponent();
        view.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, 100, 100));
        view.mouseDragged(mouse(c, MouseEvent.MOUSE_DRAGGED, 120, 110));
        view.mouseReleased(mouse(c, MouseEvent.MOUSE_RELEASED, 140, 120));
        final double[] b = shown();
        assertEquals(a[0] - 40 * perPixel, b[0], 1e-6);
        assertEquals(a[1] + 20 * perPixel, b[1], 1e-6);

        modeAction(1L << 48).actionPerformed(null); // fit
        a = shown();
        assertEquals(105.0, a[2] - a[0], 1e-6);
        assertEquals(50.0, (a[0] + a[2]) / 2, 1e-6);

        view.zoomTo(0.5);
        view.panByInt(25, 0, true);
        toolbarAction(1L << 32).actionPerformed(null); // reset
        a = shown();
        assertEquals(105.0, a[2] - a[0], 1e-6);
        assertEquals(50.0, (a[0] + a[2]) / 2, 1e-6);
    }

    @Test
    public void rotateDragThroughTheCenterDoesNotJump() {
        // the rotate tool (flag 0x20) turns about the view center (200, 150)
        activateTool(0x20L);
        final Component c = panel.getComponent();
        final double[] a = shown();
        view.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, 300, 150));
        view.mouseDragged(mouse(c, MouseEvent.MOUSE_DRAGGED, 200, 50)); // a quarter turn
        final double[] q = shown();
        assertTrue(Math.abs(q[0] - a[0]) > 1.0);
        // on through the center to the far side: coming out of the center only takes the angle
        view.mouseDragged(mouse(c, MouseEvent.MOUSE_DRAGGED, 200, 150));
        view.mouseDragged(mouse(c, MouseEvent.MOUSE_DRAGGED, 200, 250));
        view.mouseReleased(mouse(c, MouseEvent.MOUSE_RELEASED, 200, 250));
        final double[] b = shown();
        for (int i = 0; i < 4; i++) {
            assertEquals(q[i], b[i], 1e-6);
        }
    }

    private void activateTool(long flag) {
        for (Object o : view.getFileItems()) {
            if (((CursorTool) o).getFlag() == flag) {
                ((CursorTool) o).activate();
                return;
            }
        }
        throw new AssertionError("no tool " + flag);
    }

    private Action toolbarAction(long mode) {
        for (Object o : view.getEditItems()) {
            if (((ToolAction) o).getMode() == mode) {
                return (Action) o;
            }
        }
        throw new AssertionError("no action " + mode);
    }

    @Test
    public void zoomRectangleToolShowsTheRectangle() {
        // the zoom-in tool (flag 1): drag a 100 x 75 pixel rectangle
        activateTool(1L);
        final Component c = panel.getComponent();
        final Point2D2 from = view.pickPoint(100, 100);
        final Point2D2 to = view.pickPoint(200, 175);
        view.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, 100, 100));
        view.mouseDragged(mouse(c, MouseEvent.MOUSE_DRAGGED, 150, 140));
        view.mouseReleased(mouse(c, MouseEvent.MOUSE_RELEASED, 200, 175));
        final double[] a = shown();
        // the rectangle now fills the view (same aspect as the view)
        assertEquals(to.x - from.x, a[2] - a[0], 1e-6);
        assertEquals((from.x + to.x) / 2, (a[0] + a[2]) / 2, 1e-6);
        assertEquals((from.y + to.y) / 2, (a[1] + a[3]) / 2, 1e-6);
    }

    /** Screen point of a drawing point in the current view. */
    private Point toScreen(double x, double y) {
        final Point2D2 p = new Point2D2(x, y);
        view.getViewTransform().transform(p);
        return new Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    @Test
    public void clickOnAnEntityPicksIt() {
        final List found = new ArrayList();
        view.addListener(new ItemArrayListener() {
            public void onResults(LayerItem[] results) {
                found.add(results);
            }
        });
        final Component c = panel.getComponent();
        final Point onB = toScreen(30, 50);
        view.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, onB.x, onB.y));
        view.mouseReleased(mouse(c, MouseEvent.MOUSE_RELEASED, onB.x, onB.y));
        assertEquals(1, found.size());
        final LayerItem[] items = (LayerItem[]) found.get(0);
        assertEquals(1, items.length);
        final List leaves = new LinkedList();
        TreeNode2.collectLeaves(items[0], leaves);
        assertFalse(leaves.isEmpty());
        assertEquals("B", ((TreeNode2) leaves.get(0)).getLayer().getName());

        // a click on empty space picks nothing
        found.clear();
        final Point empty = toScreen(50, 25);
        view.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, empty.x, empty.y));
        view.mouseReleased(mouse(c, MouseEvent.MOUSE_RELEASED, empty.x, empty.y));
        assertEquals(0, ((LayerItem[]) found.get(0)).length);
    }

    private boolean drawnAt(Point p) {
        final BufferedImage image = (BufferedImage) view.getRenderer().createImage(0);
        for (int dy = -1; dy <= 1; dy++) {
            if ((image.getRGB(p.x, p.y + dy) & 0xffffff) != 0xffffff) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void switchingALayerOffInTheTreeHidesItsEntities() {
        final Point onA = toScreen(50, 0);
        final Point onB = toScreen(50, 50);
        assertTrue(drawnAt(onA));
        assertTrue(drawnAt(onB));

        final LayerTree tree = new LayerTree(layers, true, true);
        final LayerLeaf leafA = findLeaf((TreeNode) tree.getModel().getRoot(), "A");
        assertNotNull(leafA);
        leafA.toggleExpanded();

        assertFalse(leafA.getLayer().isVisible());
        assertFalse(drawnAt(onA));
        assertTrue(drawnAt(onB));

        leafA.toggleExpanded();
        assertTrue(drawnAt(onA));

        // a rebuild, as on each change of the model, leaves no old leaf listening
        final int listening = layers.listeners.size();
        tree.setLayers(layers);
        assertEquals(listening, layers.listeners.size());
    }

    private static LayerLeaf findLeaf(TreeNode node, String name) {
        if (node instanceof LayerLeaf && ((LayerLeaf) node).getLabel().equals(name)) {
            return (LayerLeaf) node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            final LayerLeaf leaf = findLeaf(node.getChildAt(i), name);
            if (leaf != null) {
                return leaf;
            }
        }
        return null;
    }
}
