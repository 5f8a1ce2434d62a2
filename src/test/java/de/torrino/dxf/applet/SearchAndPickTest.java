package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.findButton;
import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.reset;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import unnamed.Extent;
import unnamed.Point2D2;
import unnamed.ShapeEntity;
import unnamed.Span;
import unnamed.ZoomPanView;

/**
 * Text search and picking in the applet's 2D view of a drawing with texts spread over it.
 */
public class SearchAndPickTest {
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		reset(launcher);
	}

	@Test
	public void searchMovesTheViewOntoTheMatchAndFramesIt() throws Exception {
		launcher = launch("dxf.file=" + url("i17-search.dxf"));
		final DxfApplet applet = launcher.getApplet();
		final ZoomPanView view = (ZoomPanView)DxfApplet.getViewContainer(applet).getViewModel();
		// text, its insertion point and height in the drawing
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
			final unnamed.AffineMatrix3 t = (unnamed.AffineMatrix3)shown[0];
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
}
