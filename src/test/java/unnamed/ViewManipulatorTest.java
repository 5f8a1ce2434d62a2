package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.DrawingViewToolsTest.mouse;

import de.torrino.dxf.applet.AppletTestSupport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * The 3D view of an (empty) model, 400 x 300 pixels, with its default tool, rotation.
 */
public class ViewManipulatorTest {
    private ViewManipulator view;
    private Component component;

    @Before
    public void setUp() throws Exception {
        final ManipulatorViewFactory factory = new ManipulatorViewFactory(new GroupedLayerModel(null), DrawSettings.WHITE_SETTINGS, null);
        view = (ViewManipulator) factory.getController();
        component = factory.getComponent();
        component.setSize(400, 300);
        view.setSize(new Dimension(400, 300));
        // the resize shows the initial view on the event thread; let that happen first
        AppletTestSupport.flushEvents();
    }

    private Vector3d project(double x, double y, double z) {
        return view.getViewBounds().transformed(new Vector3d(x, y, z));
    }

    @Test
    public void draggingWithTheRotateToolChangesTheProjection() {
        final Vector3d before = project(1, 0, 0);
        final Vector3d origin = project(0, 0, 0);
        view.mousePressed(mouse(component, MouseEvent.MOUSE_PRESSED, 200, 150));
        view.mouseDragged(mouse(component, MouseEvent.MOUSE_DRAGGED, 230, 150));
        view.mouseDragged(mouse(component, MouseEvent.MOUSE_DRAGGED, 260, 150));
        view.mouseReleased(mouse(component, MouseEvent.MOUSE_RELEASED, 260, 150));
        final Vector3d after = project(1, 0, 0);
        // a horizontal drag turns about the vertical screen axis: the x axis shortens on screen,
        // its screen height stays, the center does not move
        assertTrue(Math.abs(after.x - origin.x) < Math.abs(before.x - origin.x) - 1e-6);
        assertEquals(before.y, after.y, 1e-6);
        assertEquals(origin.x, project(0, 0, 0).x, 1e-6);
        // the turn enters the history: back (redoView, as in ZoomPanHandler) gives the first
        // projection again
        view.redoView();
        assertEquals(before.x, project(1, 0, 0).x, 1e-6);
    }

    @Test
    public void aViewConfiguredWithoutAMouseToolTakesMouseInput() throws Exception {
        // only the perspective toggle (65536), as a page's state list may give it: no tool is active
        final ManipulatorViewFactory factory = new ManipulatorViewFactory(new GroupedLayerModel(null), DrawSettings.WHITE_SETTINGS, null, 65536L, 0L);
        final ViewManipulator bare = (ViewManipulator) factory.getController();
        final Component c = factory.getComponent();
        c.setSize(400, 300);
        bare.setSize(new Dimension(400, 300));
        AppletTestSupport.flushEvents();
        final Vector3d before = bare.getViewBounds().transformed(new Vector3d(1, 0, 0));
        bare.mouseEntered(mouse(c, MouseEvent.MOUSE_ENTERED, 200, 150));
        bare.mouseMoved(mouse(c, MouseEvent.MOUSE_MOVED, 210, 150));
        bare.mousePressed(mouse(c, MouseEvent.MOUSE_PRESSED, 210, 150));
        bare.mouseDragged(mouse(c, MouseEvent.MOUSE_DRAGGED, 260, 150));
        bare.mouseReleased(mouse(c, MouseEvent.MOUSE_RELEASED, 260, 150));
        bare.mouseExited(mouse(c, MouseEvent.MOUSE_EXITED, 260, 150));
        // nothing to drag with: the view stays as it was
        assertEquals(before.x, bare.getViewBounds().transformed(new Vector3d(1, 0, 0)).x, 1e-6);
    }
}
