/*
 * Tests start the applet through AppletTestSupport with parameters naming a DXF file and, in most
 * tests, a GUI description, then check the result by counting pure blue pixels in painted views or
 * by reading the view model's toolbar actions. Work on Swing components runs through onEdt, and
 * results that arrive later, such as the filled layer tree or the saved PNG, are polled in sleep
 * loops of at most 100 tries. Every test stores its launcher in the field so that tearDown can
 * reset it and then close frames.
 */
package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.swing.DxfFrameSwingTest.closeFrames;
import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.paintView;
import static de.torrino.dxf.applet.AppletTestSupport.reset;
import static de.torrino.dxf.applet.AppletTestSupport.resource;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.swing.DxfFrameSwing;

import unnamed.ActivatableAction;
import unnamed.ToolbarSpec;

/**
 * Layer "0" of a file that has its own, the tools the state names of a GUI description give in
 * 2D and 3D views, the view history buttons, the page calls on the standard frame, a pick in the
 * 3D view, and the hybrid view of an empty drawing.
 */
public class ViewToolsAndLayersTest {
	/**
	 * Gives saveView a target directory that JUnit deletes after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the launcher held here when a test ends is reset by tearDown, so a test that launches
	 * twice must reset the first launcher itself.
	 */
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		reset(launcher);
		closeFrames(null);
	}

	private static int drawnPixels(final DxfApplet applet) throws Exception {
		return drawnPixels(paintView(applet));
	}

	/**
	 * Masks off alpha and counts only exact 0x0000ff pixels, so a blended edge pixel such as
	 * 0x0000fe is not counted; the count is a lower bound on the drawn blue geometry.
	 */
	private static int drawnPixels(final BufferedImage image) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); ++y) {
			for (int x = 0; x < image.getWidth(); ++x) {
				// layer 0 is blue (ACI 5)
				n += (image.getRGB(x, y) & 0xffffff) == 0x0000ff ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void layerZeroOfTheFileHides() throws Exception {
		launcher = launch("dxf.file=" + url("i17-layers.dxf"));
		final DxfApplet applet = launcher.getApplet();
		assertArrayEquals(new String[] {"0", "WALLS"}, applet.getLayerNames());
		// Proves blue is drawn before hiding, so the zero count below comes from hiding the layer
		// and not from an empty view.
		assertTrue(drawnPixels(applet) > 100);
		onEdt(new Callable<Object>() {
			public Object call() {
				applet.setLayerVisible("0", false);
				return null;
			}
		});
		assertFalse(applet.isLayerVisible("0"));
		assertEquals(0, drawnPixels(applet));
	}

	/** Names of the view's tools, the active one marked with '*', then its actions, with '-' for disabled ones. */
	private static String tools(final DxfApplet applet) throws Exception {
		// Joins the file, view and edit items in that order and skips entries that are not
		// Actions; the list's toString gives the "[a, b]" form the assertions compare against.
		return onEdt(new Callable<String>() {
			public String call() {
				final ToolbarSpec view = (ToolbarSpec)DxfApplet.getViewContainer(applet).getViewModel();
				final List items = new ArrayList(view.getFileItems());
				items.addAll(view.getViewItems());
				items.addAll(view.getEditItems());
				final List<String> names = new ArrayList<String>();
				for (Object o : items) {
					if (o instanceof Action) {
						final Action a = (Action)o;
						final boolean tool = a instanceof ActivatableAction;
						// Tools are named by their "LABEL_TEXT" value and other actions by
						// Action.NAME; the '*' comes before the '-', so an active enabled Pan
						// reads "*Pan", a disabled Pick reads "-Pick", and an active disabled tool
						// would read "*-Name".
						names.add((tool && ((ActivatableAction)a).isActivated() ? "*" : "") + (a.isEnabled() ? "" : "-")
						          + a.getValue(tool ? "LABEL_TEXT" : Action.NAME));
					}
				}
				return names.toString();
			}
		});
	}

	@Test
	public void stateNamesGiveTheirToolsIn2DAnd3DAndHistoryButtonsFollowTheHistory() throws Exception {
		launcher = launch("dxf.applet.gui.descr=" + url("i17-2d-gui.xml"), "dxf.file=" + url("i17-layers.dxf"));
		final DxfApplet applet = launcher.getApplet();
		// "pan picking history rotatestep fit", initial "pan"; nothing to go back or forward to
		assertEquals("[*Pan, -Pick, Rotate Left, Rotate Right, Fit, -Previous View, -Next View, Reset View]", tools(applet));
		assertFalse(applet.canGoBackward());
		onEdt(new Callable<Object>() {
			public Object call() {
				// Zooming adds a history entry, which should enable Previous View while Next View
				// stays disabled.
				DxfApplet.getViewContainer(applet).getViewController().zoomToRect(new java.awt.geom.Rectangle2D.Double(10, 10, 40, 40), false, true);
				return null;
			}
		});
		assertTrue(tools(applet).endsWith("Previous View, -Next View, Reset View]"));
		// Going back one step should swap the two states: Previous View becomes disabled and Next
		// View enabled.
		applet.goBackward();
		assertTrue(tools(applet).endsWith("-Previous View, Next View, Reset View]"));
		// Resets the 2D applet here because the field is overwritten by the next launch.
		reset(launcher);

		launcher = launch("dxf.applet.gui.descr=" + url("i17-3d-gui.xml"), "dxf.file=" + url("i17-layers.dxf"));
		// "zoomout pan picking backward forward", initial "picking"
		assertEquals("[Move, *Pick, Zoom Out, -Previous View, -Next View]", tools(launcher.getApplet()));
	}

	/**
	 * Paints the frame's current view component into an RGB image of its size, on the event
	 * thread.
	 */
	private static BufferedImage paintFrameView(final DxfFrameSwing frame) throws Exception {
		return onEdt(new Callable<BufferedImage>() {
			public BufferedImage call() {
				final Component view = frame.getCurrentView().getViewComponent();
				final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
				view.paint(image.getGraphics());
				return image;
			}
		});
	}

	@Test
	public void standardFrameListsLayerZeroOnceFillsItsLayerListAndPageCallsActOnItsView() throws Exception {
		// a file name, not a URL, as a page would give it
		launcher = launch("dxf.applet.inpage=false", "dxf.file=" + resource("i17-layers.dxf"));
		final DxfApplet applet = launcher.getApplet();
		final DxfFrameSwing frame = (DxfFrameSwing)DxfApplet.getDxfFrame(applet);
		String rows = "";
		// The layer tree fills after the launch, so this polls every 100 ms, about 10 s in all,
		// until a "WALLS" row appears; if it never does, the equality check below fails.
		for (int i = 0; i < 100 && !rows.contains("WALLS"); ++i) {
			Thread.sleep(100);
			rows = onEdt(new Callable<String>() {
				public String call() {
					final JTree tree = find(frame.getContentPane(), JTree.class);
					final StringBuilder b = new StringBuilder();
					for (int r = 0; r < tree.getRowCount(); ++r) {
						// Each row adds its last path component and a space, so the rows "0" and
						// "WALLS" give "0 WALLS ".
						b.append(tree.getPathForRow(r).getLastPathComponent()).append(' ');
					}
					return b.toString();
				}
			});
		}
		// "0" once, with the entry layer 0's entities are bound to: pressing its row hides them
		assertEquals("0 WALLS ", rows);
		assertTrue(drawnPixels(paintFrameView(frame)) > 100);
		onEdt(new Callable<Object>() {
			public Object call() {
				final JTree tree = find(frame.getContentPane(), JTree.class);
				final Rectangle row = tree.getRowBounds(0);
				// A press 5 px right of and 2 px below the corner of row 0 (layer "0") is enough
				// to toggle it; no release is sent.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 5, row.y + 2, 1, false));
				return null;
			}
		});
		assertEquals(0, drawnPixels(paintFrameView(frame)));
		onEdt(new Callable<Object>() {
			public Object call() {
				// the frame's 3D view has no search bar
				assertEquals(-1, applet.setSearchText("X"));
				applet.resetView();
				assertFalse(applet.canGoBackward());
				assertFalse(applet.canGoForward());
				return null;
			}
		});
		final File png = new File(tmp.getRoot(), "view.png");
		applet.saveView(png.getPath());
		// saveView writes the file later, so this waits up to about 10 s for it to have content.
		for (int i = 0; i < 100 && png.length() == 0; ++i) {
			Thread.sleep(100);
		}
		assertTrue("view not saved", png.length() > 0);
	}
	@Test
	public void pickInThe3DViewListsTheEntity() throws Exception {
		launcher = launch("dxf.applet.gui.descr=" + url("i17-3d-gui.xml"), "dxf.file=" + url("/unnamed/i15v-pick.dxf"));
		final DxfApplet applet = launcher.getApplet();
		final BufferedImage image = paintView(applet);
		onEdt(new Callable<Object>() {
			public Object call() {
				// the pick tool (initial) at the lowest point of the red LINEs
				for (int y = image.getHeight() - 1; y >= 0; --y) {
					for (int x = 0; x < image.getWidth(); ++x) {
						if ((image.getRGB(x, y) & 0xffffff) == 0xff0000) {
							final Component outer = DxfApplet.getViewContainer(applet).getViewComponent();
							// Image coordinates are treated as coordinates of the outer view
							// component and converted into the deepest child there, which receives
							// the click.
							final Component view = SwingUtilities.getDeepestComponentAt(outer, x, y);
							final Point p = SwingUtilities.convertPoint(outer, x, y, view);
							// Press with the button 1 mask, then release, forms the click the
							// initial pick tool reacts to.
							view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
							view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
							return null;
						}
					}
				}
				return null;
			}
		});
		// the results list the document and the LINE below it
		assertEquals("LINE", onEdt(new Callable<String>() {
			public String call() {
				// Row 0 of the first tree found in the applet is the document, so row 1 is the
				// picked entity; its label text is cut at '@', so "LINE@…" compares as "LINE".
				final JTree results = find(applet, JTree.class);
				final Component row = results.getCellRenderer().getTreeCellRendererComponent(results,
						results.getPathForRow(1).getLastPathComponent(), false, false, true, 1, false);
				return ((JLabel)row).getText().replaceAll("@.*", "");
			}
		}));
	}
	@Test
	public void hybridViewShowsAnEmptyModelSpace() throws Exception {
		// an empty ENTITIES section has no Z extent: the hybrid view takes the 3D model
		launcher = launch("dxf.applet.gui.descr=" + url("i15v-3d2d-gui.xml"), "dxf.file=" + url("/unnamed/i15v-empty.dxf"));
		// An empty model must draw no pixels of layer 0's blue.
		assertEquals(0, drawnPixels(launcher.getApplet()));
	}
}
