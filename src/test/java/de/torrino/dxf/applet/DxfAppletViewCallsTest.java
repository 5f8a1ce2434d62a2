package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.close;
import static de.torrino.dxf.applet.AppletTestSupport.flush;
import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.takeMessageDialog;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.swing.optional.SVGSaveAction;

import unnamed.AppletFrame;
import unnamed.Length;
import unnamed.LengthUnit2;
import unnamed.LocalizedButton;
import unnamed.PrintMode;
import unnamed.ResourceManager;
import unnamed.SavePdfAction;
import unnamed.SavePsAction;

/**
 * The page's search and view history calls on a loaded drawing.
 */
public class DxfAppletViewCallsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		if (launcher != null) {
			close(launcher);
		}
		ResourceManager.setDefaultLocale(Locale.ENGLISH);
		Locale.setDefault(Locale.ENGLISH);
	}

	private static String[] sortedLayers(DxfApplet applet) {
		final String[] names = applet.getLayerNames();
		Arrays.sort(names);
		return names;
	}

	private static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				final T found = find((Container)child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static BufferedImage paintView(final DxfApplet applet) throws Exception {
		return onEdt(new Callable<BufferedImage>() {
			public BufferedImage call() {
				final JComponent view = (JComponent)DxfApplet.getViewContainer(applet).getViewComponent();
				final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
				view.paint(image.getGraphics());
				return image;
			}
		});
	}

	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); ++y) {
			for (int x = 0; x < a.getWidth(); ++x) {
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	private static void waitForFile(File f) throws InterruptedException {
		for (int i = 0; i < 100 && !(f.exists() && f.length() > 0); ++i) {
			Thread.sleep(100);
		}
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
		assertEquals(1, applet.searchNext());
		assertEquals(1, applet.getCurrentMatchIndex());
		assertEquals(2, applet.searchNext());
		assertEquals(1, applet.searchNext());
		applet.setSearchSettings(false, true, false);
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
