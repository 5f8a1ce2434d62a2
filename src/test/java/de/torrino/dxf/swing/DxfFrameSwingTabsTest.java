package de.torrino.dxf.swing;

import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.applet.AppletLauncher;
import de.torrino.dxf.applet.DxfApplet;

import unnamed.DebugOptionsPanel;
import unnamed.MemoryPanel;
import unnamed.MultiViewPane;

/**
 * The viewer frame shows each drawing in its own tab, started both ways and from the menu's sources.
 */
public class DxfFrameSwingTabsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		DxfFrameSwingTest.closeFrames(launcher);
	}

	static String path(String name) {
		try {
			return new File(DxfFrameSwingTabsTest.class.getResource(name).toURI()).getPath();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	private static DxfFrameSwing newestFrame() {
		DxfFrameSwing result = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof DxfFrameSwing && f.isDisplayable()) {
				result = (DxfFrameSwing)f;
			}
		}
		return result;
	}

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
		DxfFrameSwing.main(new String[] {path("a.dxf"), path("b.dxf")});
		final DxfFrameSwing frame = newestFrame();
		assertNotNull(frame);
		assertEquals(2, waitForTabs(frame, 2).length);
		assertNotNull("the drawing view is shown in the tab", onEdt(new Callable<Component>() {
			public Component call() {
				return find(find(frame.getContentPane(), unnamed.PickPanel2.class), javax.swing.JSplitPane.class).getTopComponent();
			}
		}));
	}

	@Test
	public void appletFrameModeWithoutGuiDescriptionUsesTheViewerFrame() throws Exception {
		launcher = new AppletLauncher(new String[] {"dxf.applet.inpage=false", "dxf.file=" + new File(path("a.dxf")).toURI()});
		onEdt(new Callable<Object>() {
			public Object call() {
				launcher.start();
				return null;
			}
		});
		final DxfFrameSwing frame = (DxfFrameSwing)DxfApplet.getDxfFrame(launcher.getApplet());
		assertTrue(frame.isVisible());
		assertEquals(1, waitForTabs(frame, 1).length);
	}

	@Test
	public void urlAndZipEntryOpenAndUnreadableFileGivesErrorMessage() throws Exception {
		final DxfFrameSwing frame = onEdt(new Callable<DxfFrameSwing>() {
			public DxfFrameSwing call() throws Exception {
				final DxfFrameSwing f = new DxfFrameSwing(null, tmpBase());
				f.setSize(800, 600);
				f.setVisible(true);
				return f;
			}
		});
		frame.loadFile(new File(path("a.dxf")).toURI().toString(), false);
		frame.loadFile("zip:" + new File(path("drawings.zip")).toURI() + "!inner/b.dxf", false);
		final String[] titles = waitForTabs(frame, 2);
		assertEquals(2, titles.length);

		frame.loadFile(path("broken.dxf"), false);
		final JDialog error = DxfFrameSwingTest.waitForDialog(JOptionPane.class);
		assertNotNull("no error message", error);
		assertEquals(unnamed.ResourceManager.getString("diaError"), error.getTitle());
	}

	private java.net.URL tmpBase() throws Exception {
		return tmp.getRoot().toURI().toURL();
	}
}
