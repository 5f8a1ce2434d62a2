/*
 * Loads a.dxf through the launcher and checks the page's search and view history calls. tearDown
 * resets after every test, so each test starts from a fresh applet and the English locale.
 */
package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.reset;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

/**
 * The page's search and view history calls on a loaded drawing.
 */
public class DxfAppletViewCallsTest {
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		reset(launcher);
	}

	@Test
	public void searchCallsFindTheTextsOfTheDrawing() throws Exception {
		launcher = launch("dxf.file=" + url("a.dxf"));
		final DxfApplet applet = launcher.getApplet();
		// search
		onEdt(new Callable<Integer>() {
			public Integer call() {
				return applet.setSearchText("HELLO");
			}
		});
		assertEquals("HELLO", applet.getSearchText());
		assertEquals(2, applet.getNumberOfSearchMatches());
		// On two matches searchNext gives the index of the match it moves to and wraps after the
		// last one: 1, 2, then 1 again.
		assertEquals(1, applet.searchNext());
		assertEquals(1, applet.getCurrentMatchIndex());
		assertEquals(2, applet.searchNext());
		assertEquals(1, applet.searchNext());
		applet.setSearchSettings(false, true, false);
		// With the changed settings the lower-case text finds no match and searchNext gives 0; the
		// last line sets all three flags back to false.
		applet.setSearchText("hello");
		assertEquals(0, applet.getNumberOfSearchMatches());
		assertEquals(0, applet.searchNext());
		applet.setSearchSettings(false, false, false);
	}

	@Test
	public void viewHistoryCallsGoBackAndForward() throws Exception {
		launcher = launch("dxf.file=" + url("a.dxf"));
		final DxfApplet applet = launcher.getApplet();
		onEdt(new Callable<Object>() {
			public Object call() {
				// This zoom and the following resetView are both view changes, so going back is
				// possible afterwards and going forward is not until goBackward is called.
				DxfApplet.getViewContainer(applet).getViewController().zoomToRect(new java.awt.geom.Rectangle2D.Double(10, 10, 20, 20), true, true);
				return null;
			}
		});
		// view history
		applet.resetView();
		assertFalse(applet.canGoForward());
		assertTrue(applet.canGoBackward());
		{
			applet.goBackward();
			assertTrue(applet.canGoForward());
			applet.goForward();
			assertFalse(applet.canGoForward());
		}
	}
}
