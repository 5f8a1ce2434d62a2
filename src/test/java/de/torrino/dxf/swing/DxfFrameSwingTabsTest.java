/*
 * Opens drawings in the viewer frame and checks that each one gets its own tab. Drawings come from
 * main's command line, from the applet in frame mode, and from a URL and a zip entry. An
 * unreadable file brings an error dialog. A drawing without entities keeps a tab with an OK
 * button, and pressing it must close that same tab after an earlier tab has gone. Tabs appear some
 * time after a load, so waitForTabs polls the tab titles on the event thread.
 */
package de.torrino.dxf.swing;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.findButton;
import static de.torrino.dxf.applet.AppletTestSupport.flushEvents;
import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.resource;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static de.torrino.dxf.applet.AppletTestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.applet.AppletLauncher;
import de.torrino.dxf.applet.DxfApplet;

import unnamed.MultiViewPane;
import unnamed.TabbedDrawingPane;

/**
 * The viewer frame shows each drawing in its own tab, started both ways and from the menu's sources.
 */
public class DxfFrameSwingTabsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the applet test sets it; tearDown stops it when it is not null.
	 */
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		DxfFrameSwingTest.closeFrames(launcher);
	}

	/**
	 * Returns the last displayable viewer frame in the order Frame.getFrames gives, or null;
	 * disposed frames of earlier tests are skipped.
	 */
	private static DxfFrameSwing newestFrame() {
		DxfFrameSwing result = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof DxfFrameSwing && f.isDisplayable()) {
				result = (DxfFrameSwing)f;
			}
		}
		return result;
	}

	/**
	 * Tries up to 100 times at 100 ms and returns the titles seen last instead of failing, so
	 * callers assert the count themselves.
	 */
	private static String[] waitForTabs(final DxfFrameSwing frame, int count) throws Exception {
		String[] titles = new String[0];
		for (int i = 0; i < 100; ++i) {
			titles = onEdt(new Callable<String[]>() {
				public String[] call() {
					return find(frame.getContentPane(), MultiViewPane.class).getTitles();
				}
			});
			if (titles.length >= count) {
				break;
			}
			Thread.sleep(100);
		}
		return titles;
	}

	@Test
	public void mainOpensEachDrawingOfTheCommandLineInItsOwnTab() throws Exception {
		DxfFrameSwing.main(new String[] {resource("/de/torrino/dxf/applet/a.dxf"), resource("/de/torrino/dxf/applet/b.dxf")});
		final DxfFrameSwing frame = newestFrame();
		assertNotNull(frame);
		assertEquals(2, waitForTabs(frame, 2).length);
		assertNotNull("the drawing view is shown in the tab", onEdt(new Callable<Component>() {
			public Component call() {
				// The split pane inside the pick panel must have a top component, the drawing
				// view.
				return find(find(frame.getContentPane(), unnamed.PickPanel2.class), javax.swing.JSplitPane.class).getTopComponent();
			}
		}));
	}

	@Test
	public void appletFrameModeWithoutGuiDescriptionUsesTheViewerFrame() throws Exception {
		// The applet parameters are passed as key=value strings.
		launcher = launch("dxf.applet.inpage=false", "dxf.file=" + url("/de/torrino/dxf/applet/a.dxf"));
		final DxfFrameSwing frame = (DxfFrameSwing)DxfApplet.getDxfFrame(launcher.getApplet());
		assertTrue(frame.isVisible());
		assertEquals(1, waitForTabs(frame, 1).length);
	}

	@Test
	public void urlAndZipEntryOpenAndUnreadableFileGivesErrorMessage() throws Exception {
		final DxfFrameSwing frame = DxfFrameSwingTest.openFrame(tmp);
		frame.loadFile(url("/de/torrino/dxf/applet/a.dxf"), false);
		// A zip: URL names the entry after the exclamation mark, here inner/b.dxf inside the
		// archive.
		frame.loadFile("zip:" + url("/de/torrino/dxf/swing/drawings.zip") + "!inner/b.dxf", false);
		final String[] titles = waitForTabs(frame, 2);
		assertEquals(2, titles.length);

		frame.loadFile(resource("/de/torrino/dxf/swing/broken.dxf"), false);
		final JDialog error = waitForDialog(JOptionPane.class, 10000);
		assertNotNull("no error message", error);
		// The error dialog's title is the diaError resource string.
		assertEquals(unnamed.ResourceManager.getString("diaError"), error.getTitle());
	}

	@Test
	public void okOnADrawingWithoutEntitiesClosesItsOwnTabAfterAnEarlierTabClosed() throws Exception {
		final File empty = tmp.newFile("empty.dxf");
		// The smallest DXF with an empty ENTITIES section, written as group code and value lines.
		Files.write(empty.toPath(), "  0\nSECTION\n  2\nENTITIES\n  0\nENDSEC\n  0\nEOF\n".getBytes("ISO-8859-1"));
		final DxfFrameSwing frame = DxfFrameSwingTest.openFrame(tmp);
		frame.loadFile(url("/de/torrino/dxf/applet/a.dxf"), false);
		frame.loadFile(empty.getPath(), false);
		// The empty drawing brings up a message box, which is closed before the next drawing
		// loads.
		waitForDialog(JOptionPane.class, 10000).dispose();
		frame.loadFile(url("/de/torrino/dxf/applet/b.dxf"), false);
		waitForTabs(frame, 2);
		final TabbedDrawingPane tabs = find(frame.getContentPane(), MultiViewPane.class).getTabs();
		// the first tab is closed from the menu, then OK is pressed on the empty drawing's tab
		onEdt(new Callable<Object>() {
			public Object call() {
				// After the first tab closes, the remaining tabs shift to lower indices. OK on the
				// tab then selected must close that tab itself, leaving only b.dxf.
				tabs.setSelectedIndex(0);
				return null;
			}
		});
		DxfFrameSwingTest.clickMenuItem(frame, "Close Drawing");
		flushEvents();
		onEdt(new Callable<Object>() {
			public Object call() {
				findButton((java.awt.Container)tabs.getSelectedComponent(), "OK").doClick();
				return null;
			}
		});
		assertEquals(1, tabs.getTabCount());
		assertEquals("b.dxf", tabs.getTitleAt(0));
	}
}
