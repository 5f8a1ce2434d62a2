package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.findButton;
import static de.torrino.dxf.applet.AppletTestSupport.flushEvents;
import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.reset;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

import de.torrino.dxf.swing.DxfFrameSwing;

import unnamed.AffineMatrix3;
import unnamed.DxfTree;
import unnamed.Extent;
import unnamed.ItemPicker;
import unnamed.MultiViewPane;
import unnamed.PickPanel;
import unnamed.Point2D2;
import unnamed.ShapeEntity;
import unnamed.Span;
import unnamed.ZoomPanHandler;
import unnamed.ZoomOperation;
import unnamed.ZoomPanView;

/**
 * Text search and picking in the applet's 2D view of a drawing with texts spread over it.
 */
public class SearchAndPickTest {
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		reset(launcher);
		onEdt(new Callable<Object>() {
			public Object call() {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof DxfFrameSwing) {
						f.dispose();
					}
				}
				return null;
			}
		});
	}

	@Test
	public void searchMovesTheViewOntoTheMatchAndFramesIt() throws Exception {
		launcher = launch("dxf.file=" + url("i17-search.dxf"));
		final DxfApplet applet = launcher.getApplet();
		final ZoomPanView view = (ZoomPanView)DxfApplet.getViewContainer(applet).getViewModel();
		// texts and their insertion points in the drawing; all are 8 high
		final Object[][] texts = { { "KITCHEN", 200, 150 }, { "ROOM THREE", 330, 30 } };
		for (final Object[] text : texts) {
			final String name = (String)text[0];
			applet.setSearchText(name);
			assertEquals(1, applet.searchNext());
			final Object[] shown = onEdt(new Callable<Object[]>() {
				public Object[] call() {
					final List labels = new ArrayList();
					view.collectLabels(labels);
					for (Object label : labels) {
						if (name.equals(((ShapeEntity)label).getName())) {
							return new Object[] { view.getViewTransform(),
							                      ((ShapeEntity)label).layout(view.getViewTransform(), new Span(0, name.length())) };
						}
					}
					return null;
				}
			});
			final AffineMatrix3 t = (AffineMatrix3)shown[0];
			final Extent box = (Extent)shown[1];
			final Point2D2 base = t.transformPoint(new Point2D2((Integer)text[1], (Integer)text[2]));
			final Point2D2 top = t.transformPoint(new Point2D2((Integer)text[1], (Integer)text[2] + 8));
			final Dimension size = view.getViewSize();
			for (Point2D2 p : new Point2D2[] { base, top }) {
				assertTrue(name + " in view at " + p, p.x >= 0 && p.x < size.width && p.y >= 0 && p.y < size.height);
				assertTrue(name + " in its highlight", p.x >= box.getMin().x - 1 && p.x <= box.getMax().x + 1
				                                     && p.y >= box.getMin().y - 1 && p.y <= box.getMax().y + 1);
			}
			assertTrue(name + " highlight no taller than the text", box.getMax().y - box.getMin().y < 1.5 * Math.abs(base.y - top.y));
		}
	}

	@Test
	public void rightClickOnTheSearchFieldOpensItsSettings() throws Exception {
		launcher = launch("dxf.file=" + url("i17-search.dxf"));
		final JTextField field = find(launcher.getApplet(), JTextField.class);
		final JPopupMenu menu = onEdt(new Callable<JPopupMenu>() {
			public JPopupMenu call() {
				field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				                                   InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
				return (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, findButton(field.getRootPane().getLayeredPane(), "Search backward"));
			}
		});
		assertEquals("Search Settings", menu.getLabel());
		assertEquals(3, menu.getComponentCount());
	}

	/** Picks at the drawing point in the applet's 2D view and gives the tree of the pick results. */
	private static JTree pick(final DxfApplet applet, final double x, final double y) throws Exception {
		final ZoomPanHandler view = (ZoomPanHandler)DxfApplet.getViewContainer(applet).getViewModel();
		onEdt(new Callable<Object>() {
			public Object call() {
				final Point2D2 p = view.getViewTransform().transformPoint(new Point2D2(x, y));
				view.pickAt(new Point((int)Math.round(p.x), (int)Math.round(p.y)));
				return null;
			}
		});
		return resultsTree(applet);
	}

	/** The tree of the pick results shown in the container. */
	private static JTree resultsTree(final Container c) throws Exception {
		// the results' tabs are placed by a later event
		flushEvents();
		return onEdt(new Callable<JTree>() {
			public JTree call() {
				return find((Container)SwingUtilities.getAncestorOfClass(JSplitPane.class, find(c, PickPanel.class)), JTree.class);
			}
		});
	}

	/** The component as painted now. */
	private static BufferedImage paint(Component c) {
		final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		c.paint(image.getGraphics());
		return image;
	}

	/** Whether the colour is the selection colour (translucent magenta) over an entity's white or red. */
	private static boolean highlighted(int rgb) {
		final Color c = new Color(rgb);
		return c.getRed() > 200 && c.getBlue() > 100 && c.getGreen() < 160;
	}

	@Test
	public void aDroppedSearchBarIsNotKeptByTheSharedSearchOptions() throws Exception {
		final WeakReference<ZoomOperation> bar = new WeakReference<ZoomOperation>(new ZoomOperation(null));
		for (int i = 0; i < 50 && bar.get() != null; ++i) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(bar.get());
	}

	@Test
	public void pickListsTheEntitiesHitWithTheirProperties() throws Exception {
		launcher = launch("dxf.file=" + url("i17-search.dxf"), "modelview.setting.allowpicking=true");
		final DxfApplet applet = launcher.getApplet();
		// nothing at the first point: the results show with no rows; then a point on the circle
		// of the block inserted at (100, 200)
		pick(applet, 300, 200);
		final JTree results = pick(applet, 108, 200);
		final Map<String, Object> properties = onEdt(new Callable<Map<String, Object>>() {
			public Map<String, Object> call() {
				final PickPanel table = find(applet, PickPanel.class);
				// the document, the INSERT, its BLOCK and the CIRCLE; no groups without a DXF entity
				assertEquals(4, results.getRowCount());
				// laid out as wide as its rows need, at the applet's default size
				assertTrue(results.getParent().getWidth() >= results.getPreferredSize().width);
				results.setSelectionRow(1);
				final Object node = results.getPathForRow(1).getLastPathComponent();
				final Component label = results.getCellRenderer().getTreeCellRendererComponent(results, node, true, true, false, 1, false);
				// named by its type and the line of the file it starts in
				assertEquals("INSERT@226", ((JLabel)label).getText());
				final TableModel rows = find(table, JTable.class).getModel();
				final Map<String, Object> values = new HashMap<String, Object>();
				for (int i = 0; i < rows.getRowCount(); i++) {
					values.put((String)rows.getValueAt(i, 0), rows.getValueAt(i, 2));
				}
				return values;
			}
		});
		assertEquals("INSERT", String.valueOf(properties.get("Type")));
		assertEquals("1A0", String.valueOf(properties.get("Handle")));
		assertEquals("WALLS", String.valueOf(properties.get("Layer")));
		assertEquals("226", String.valueOf(properties.get("Line in file")));
	}

	@Test
	public void aChosenPickResultIsHighlightedOnTheEntity() throws Exception {
		launcher = launch("dxf.file=" + url("i17-search.dxf"), "modelview.setting.allowpicking=true");
		final DxfApplet applet = launcher.getApplet();
		// the row to choose after a pick at the first point, then points of the entity: the circle
		// of the block inserted at (100, 200) (the last row, below the INSERT and BLOCK); the left wall
		final Object[][] cases = { { 3, new double[] { 108, 200, 100, 208, 92, 200 } }, { 1, new double[] { 0, 150, 0, 100, 0, 200 } } };
		for (final Object[] entity : cases) {
			final double[] points = (double[])entity[1];
			final JTree results = pick(applet, points[0], points[1]);
			final int[] colors = onEdt(new Callable<int[]>() {
				public int[] call() {
					results.setSelectionRow((Integer)entity[0]);
					final ZoomPanView view = (ZoomPanView)DxfApplet.getViewContainer(applet).getViewModel();
					final BufferedImage image = paint(view.getRenderer().getComponent());
					final int[] colors = new int[points.length / 2];
					for (int i = 0; i < colors.length; i++) {
						final Point2D2 p = view.getViewTransform().transformPoint(new Point2D2(points[2 * i], points[2 * i + 1]));
						colors[i] = image.getRGB((int)Math.round(p.x), (int)Math.round(p.y));
					}
					return colors;
				}
			});
			for (int rgb : colors) {
				assertTrue(points[0] + "," + points[1] + " highlighted: " + new Color(rgb), highlighted(rgb));
			}
		}
	}

	/** The first point of the left wall (red) in the middle row of the view as painted now, or null. */
	private static Point wall(Component canvas) {
		final BufferedImage image = paint(canvas);
		for (int x = 0; x < image.getWidth(); x++) {
			if (image.getRGB(x, image.getHeight() / 2) == Color.red.getRGB()) {
				return new Point(x, image.getHeight() / 2);
			}
		}
		return null;
	}

	/** Starts the applet in the viewer frame with the test drawing. */
	private DxfFrameSwing openFrame() throws Exception {
		launcher = launch("dxf.applet.inpage=false", "dxf.file=" + url("i17-search.dxf"));
		return (DxfFrameSwing)DxfApplet.getDxfFrame(launcher.getApplet());
	}

	/** The component of the frame's drawing view once it shows the walls. */
	private static Component frameView(final DxfFrameSwing frame) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			final Component canvas = onEdt(new Callable<Component>() {
				public Component call() {
					final ItemPicker view = (ItemPicker)find(frame.getContentPane(), MultiViewPane.class).getCurrentView();
					final Component canvas = view == null ? null : view.getViewport().getComponent();
					return canvas == null || canvas.getWidth() == 0 || wall(canvas) == null ? null : canvas;
				}
			});
			if (canvas != null) {
				return canvas;
			}
		}
		return null;
	}

	@Test
	public void anEntityChosenInTheViewerFramesTreeIsHighlighted() throws Exception {
		final DxfFrameSwing frame = openFrame();
		final Component canvas = frameView(frame);
		final boolean[] walls = onEdt(new Callable<boolean[]>() {
			public boolean[] call() {
				final JTree tree = find(find(frame.getContentPane(), DxfTree.class), JTree.class);
				tree.expandRow(0);
				// the document, then the entities in file order: LINE@144 is the left wall
				assertEquals("LINE@144", String.valueOf(tree.getPathForRow(4).getLastPathComponent()));
				final Point left = wall(canvas);
				final BufferedImage before = paint(canvas);
				int right = before.getWidth() - 1;
				while (before.getRGB(right, left.y) != Color.red.getRGB()) {
					right--;
				}
				tree.setSelectionRow(4);
				final BufferedImage image = paint(canvas);
				return new boolean[] { highlighted(image.getRGB(left.x, left.y)), highlighted(image.getRGB(right, left.y)) };
			}
		});
		assertTrue("the left wall is highlighted", walls[0]);
		assertFalse("the right wall is not", walls[1]);
	}

	@Test
	public void zoomToSelectionShowsTheEntityChosenInTheViewerFramesTree() throws Exception {
		final DxfFrameSwing frame = openFrame();
		final Component canvas = frameView(frame);
		final int[] span = onEdt(new Callable<int[]>() {
			public int[] call() {
				final MultiViewPane pane = find(frame.getContentPane(), MultiViewPane.class);
				final JTree tree = find(find(pane, DxfTree.class), JTree.class);
				tree.expandRow(0);
				// the INSERT of the circle
				tree.setSelectionRow(9);
				MultiViewPane.getZoomToSelectionAction(pane).actionPerformed(null);
				// the highlighted circle in the middle row of the view
				final BufferedImage image = paint(canvas);
				final int y = image.getHeight() / 2;
				int first = -1, last = -1;
				for (int x = 0; x < image.getWidth(); x++) {
					if (highlighted(image.getRGB(x, y))) {
						last = x;
						first = first < 0 ? x : first;
					}
				}
				return new int[] { first, last, image.getWidth() };
			}
		});
		assertTrue("circle in view", span[0] >= 0);
		assertEquals("centred", span[2] / 2.0, (span[0] + span[1]) / 2.0, 4);
		assertTrue("enlarged", span[1] - span[0] > span[2] / 4);
	}
}
