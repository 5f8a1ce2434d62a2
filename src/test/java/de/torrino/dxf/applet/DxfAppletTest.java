/*
 * Starts the applet through AppletLauncher with parameters given as "name=value" strings, as a
 * page would, and checks its layers, painting, saving, printing, print modes, actions and locale.
 * Each test stores its launcher in the field so that tearDown can stop it and restore the English
 * locale. Output files go into a TemporaryFolder. Files the applet writes in the background are
 * polled with readWhenWritten. Calls that touch Swing components are wrapped in onEdt so that they
 * run on the event thread and any exception reaches the test.
 */
package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.close;
import static de.torrino.dxf.applet.AppletTestSupport.find;
import static de.torrino.dxf.applet.AppletTestSupport.flush;
import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.paintView;
import static de.torrino.dxf.applet.AppletTestSupport.reset;
import static de.torrino.dxf.applet.AppletTestSupport.takeMessageDialog;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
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
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.torrino.dxf.swing.optional.SVGSaveAction;

import unnamed.AppletFrame;
import unnamed.LocalizedButton;
import unnamed.PrintMode;
import unnamed.ResourceManager;
import unnamed.SavePdfAction;
import unnamed.SavePsAction;

/**
 * The applet's jobs, started as a page would: through the launcher with applet parameters.
 */
public class DxfAppletTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by each test that launches; it stays null in tests that launch nothing, and reset then
	 * skips the close.
	 */
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failed ones included, so no applet and no non-English default
		// locale carries over into the next test.
		reset(launcher);
	}

	private static String[] sortedLayers(DxfApplet applet) {
		// Sorted so that the expected arrays don't depend on the order in which the applet returns
		// its layers.
		final String[] names = applet.getLayerNames();
		Arrays.sort(names);
		return names;
	}

	/**
	 * Compares over a's size only, so b must be at least as large; this holds when both images
	 * come from paintView of the same view at the same size.
	 */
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

	/** Reads an image written in the background, waiting until it is complete. */
	private static BufferedImage readWhenWritten(File f) throws Exception {
		// Up to 100 tries, 100 ms apart, about ten seconds. ImageIO.read gives null when no reader
		// recognises the file, as with a file still empty, so null also means try again.
		for (int i = 0; i < 100; ++i) {
			try {
				if (f.exists()) {
					final BufferedImage image = ImageIO.read(f);
					if (image != null) {
						return image;
					}
				}
			} catch (java.io.IOException e) {
				// still being written
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void inPageShowsDrawingWithMenuBarLayerPanelAndSearchBarAndLoadsFilesInOrder() throws Exception {
		// Two files in one dxf.file value, joined by '|'; the layers checked below are those of
		// the file loaded last.
		launcher = launch("dxf.file=" + url("a.dxf") + "|" + url("b.dxf"));
		final DxfApplet applet = launcher.getApplet();

		assertNotNull(applet.getJMenuBar());
		assertTrue(applet.getJMenuBar().getMenuCount() > 0);
		assertNotNull(find(applet.getContentPane(), unnamed.LayerPanel2.class));
		// b.dxf was loaded last, so its layers are the ones shown
		assertArrayEquals(new String[] {"0", "PIPES"}, sortedLayers(applet));
		// the description defines the search bar
		assertEquals(0, applet.setSearchText("PIPES"));
	}

	@Test
	public void missingFileShowsTheAppletsErrorMessage() throws Exception {
		// The file is never created in the temporary folder, so the load must fail.
		launcher = launch("dxf.file=" + new File(tmp.getRoot(), "missing.dxf").toURI());
		// Waits up to ten seconds; takeMessageDialog also disposes the dialog so that it doesn't
		// linger into later tests.
		final String message = takeMessageDialog(10000);
		assertNotNull("no error dialog", message);
		assertTrue(message, message.contains("missing.dxf"));
	}

	@Test
	public void frameModeOpensAppletFrameWithGuiAndPageButtonReopensIt() throws Exception {
		launcher = launch("dxf.applet.inpage=false", "dxf.applet.gui.descr=" + url("frame-gui.xml"),
		                  "dxf.file=" + url("a.dxf"));
		final DxfApplet applet = launcher.getApplet();
		// A further flush, so that work queued while the frame opened has run before the frame's
		// state is read.
		flush();
		final unnamed.DxfFrame frame = DxfApplet.getDxfFrame(applet);
		assertTrue(frame instanceof AppletFrame);
		assertTrue(frame.isVisible());
		assertNotNull(frame.getJMenuBar());
		assertEquals("Test frame: a.dxf", frame.getTitle());
		assertArrayEquals(new String[] {"0", "LABELS", "WALLS"}, sortedLayers(applet));

		final LocalizedButton button = find(applet.getContentPane(), LocalizedButton.class);
		assertNotNull(button);
		// Closing and reopening run on the event thread; onEdt waits for them, so visibility can
		// be checked right after.
		onEdt(new Callable<Object>() {
			public Object call() {
				applet.closeFrame();
				return null;
			}
		});
		assertFalse(frame.isVisible());
		onEdt(new Callable<Object>() {
			public Object call() {
				button.doClick();
				return null;
			}
		});
		assertTrue(frame.isVisible());
	}

	@Test
	public void pageCallsWorkOnTheLoadedDrawing() throws Exception {
		launcher = launch("dxf.file=" + url("a.dxf"));
		final DxfApplet applet = launcher.getApplet();

		// layers
		assertArrayEquals(new String[] {"0", "LABELS", "WALLS"}, sortedLayers(applet));
		assertTrue(applet.isLayerVisible("WALLS"));
		// Painted before the layer is hidden, so that the two paintings can be compared; hiding
		// WALLS must change at least one pixel.
		final BufferedImage before = paintView(applet);
		onEdt(new Callable<Object>() {
			public Object call() {
				applet.setLayerVisible("WALLS", false);
				return null;
			}
		});
		assertFalse(applet.isLayerVisible("WALLS"));
		assertFalse("view unchanged", same(before, paintView(applet)));

		// save the view
		final File png = new File(tmp.getRoot(), "view.png");
		// saveView writes in the background, hence the flush and the polling read.
		applet.saveView(png.getPath());
		flush();
		final BufferedImage saved = readWhenWritten(png);
		assertNotNull(saved);
		assertTrue(saved.getWidth() > 0);

		// a null print mode is refused
		final PrintMode mode = applet.getPrintMode();
		// A null mode must throw NullPointerException and leave the earlier mode in place.
		try {
			applet.setPrintMode(null);
			fail("null print mode accepted");
		} catch (NullPointerException e) {
			assertEquals(mode, applet.getPrintMode());
		}
	}

	@Test
	public void guiDescriptionSizeArgumentIsWidthAndHeight() throws Exception {
		assertEquals(new Dimension(150, 300), DxfApplet.parseSizeArgument("150x300"));
	}

	@Test
	public void printingBeforeAnyFileHasLoadedGivesAnEmptyPage() throws Exception {
		// No parameters at all, so no drawing is loaded.
		launcher = launch();
		final DxfApplet applet = launcher.getApplet();
		final BufferedImage page = onEdt(new Callable<BufferedImage>() {
			public BufferedImage call() {
				final BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
				final Graphics g = image.getGraphics();
				// A new TYPE_INT_RGB image starts black, so a white pixel at the centre (100, 75)
				// shows that print filled the 200 x 150 page even with nothing loaded.
				g.setClip(0, 0, 200, 150);
				applet.print(g);
				return image;
			}
		});
		assertEquals(Color.white.getRGB(), page.getRGB(100, 75));
	}

	@Test
	public void printModeParameterIsParsedAndDeprecatedFlagOnlyWithout() throws Exception {
		// alwayspoints wins over scaled=true. The unknown "bogus" mode with scaled=true gives
		// FixedScale. With neither parameter the mode is FitView. Each applet is closed before the
		// next launch, so only one runs at a time.
		launcher = launch("dxf.applet.print.mode=alwayspoints", "dxf.applet.print.scaled=true");
		assertEquals(PrintMode.AlwaysPoints, launcher.getApplet().getPrintMode());
		close(launcher);
		launcher = launch("dxf.applet.print.mode=bogus", "dxf.applet.print.scaled=true");
		assertEquals(PrintMode.FixedScale, launcher.getApplet().getPrintMode());
		close(launcher);
		launcher = launch();
		assertEquals(PrintMode.FitView, launcher.getApplet().getPrintMode());
	}

	@Test
	public void actionsCopyAndSaveInEveryFormat() throws Exception {
		launcher = launch("dxf.file=" + url("a.dxf"));
		final DxfApplet applet = launcher.getApplet();

		onEdt(new Callable<Object>() {
			public Object call() {
				((Action[])DxfApplet.getActionMap(applet).get("copy"))[0].actionPerformed(null);
				return null;
			}
		});
		assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));

		// png is saved in pageCallsWorkOnTheLoadedDrawing
		final File jpeg = new File(tmp.getRoot(), "view.jpeg");
		// The jpeg is also written in the background, so it is read only once complete.
		applet.doSave(jpeg.getPath(), "jpeg");
		final BufferedImage image = readWhenWritten(jpeg);
		assertNotNull("jpeg", image);
		assertTrue("jpeg", image.getWidth() > 0);

		final File svg = new File(tmp.getRoot(), "view.svg");
		final File pdf = new File(tmp.getRoot(), "view.pdf");
		final File ps = new File(tmp.getRoot(), "view.ps");
		// The files are read right after this call returns, so each save must have finished
		// writing by then.
		onEdt(new Callable<Object>() {
			public Object call() {
				((SVGSaveAction)((Action[])DxfApplet.getActionMap(applet).get("savesvg"))[0]).save(svg);
				((SavePdfAction)((Action[])DxfApplet.getActionMap(applet).get("savepdf"))[0]).save(pdf);
				((SavePsAction)((Action[])DxfApplet.getActionMap(applet).get("saveps"))[0]).save(ps);
				return null;
			}
		});
		final String svgText = new String(Files.readAllBytes(svg.toPath()), StandardCharsets.UTF_8);
		assertTrue(svgText.contains("<path d=\"M"));
		assertTrue(svgText.trim().endsWith("</svg>"));
		// ISO_8859_1 maps every byte to one character, so binary PDF and PostScript content
		// decodes without error and the header checks still work.
		final String pdfText = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdfText.startsWith("%PDF"));
		final String psText = new String(Files.readAllBytes(ps.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(psText.startsWith("%!PS"));
		assertTrue(psText.contains("lineto") || psText.contains(" L"));
	}

	@Test
	public void localeParameterSelectsTranslationsAndDumpPrintsThem() throws Exception {
		// pt_BR also checks that the language code and the country may be joined by '_'
		final PrintStream out = System.out;
		final ByteArrayOutputStream dump = new ByteArrayOutputStream();
		// Captures what i18n.dump prints; System.out is restored in the finally block even if the
		// launch throws.
		System.setOut(new PrintStream(dump, true, "UTF-8"));
		try {
			launcher = launch("locale=pt_BR", "i18n.dump=de");
		} finally {
			System.setOut(out);
		}
		// The expected texts are read from the resource bundles themselves, so the test doesn't
		// hard-code any translation.
		assertEquals(new de.torrino.dxf.applet.DxfAppletResourceBundle_pt_BR().getString("miCloseWindow-NAME[ACTION]"),
		             ResourceManager.getString("miCloseWindow-NAME[ACTION]"));
		assertTrue(dump.toString("UTF-8").contains(
		        new de.torrino.dxf.applet.DxfAppletResourceBundle_de().getString("miCloseWindow-NAME[ACTION]")));
	}

	@Test
	public void printGoesThroughThePrintDialogToThePrinter() throws Exception {
		// Skipped by Assume when no print service is found; success is judged by a new file in
		// ~/PDF, where the assumption message says cups-pdf prints to.
		Assume.assumeTrue("no printer (CUPS with cups-pdf)", PrinterJob.lookupPrintServices().length > 0);
		final File outDir = new File(System.getProperty("user.home"), "PDF");
		// Counted before printing, so that only a file added by this print counts.
		final int before = outDir.isDirectory() ? outDir.list().length : 0;
		launcher = launch("dxf.file=" + url("a.dxf"));
		final DxfApplet applet = launcher.getApplet();
		// invokeLater, not onEdt: printView opens a modal print dialog that would block the event
		// thread, and pressButton must click "Print" from the test thread meanwhile.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				applet.printView();
			}
		});
		assertTrue("no print dialog", AppletTestSupport.pressButton("Print", 10000));
		// Waits up to 300 x 100 ms, thirty seconds, for the printed file to appear.
		for (int i = 0; i < 300 && !(outDir.isDirectory() && outDir.list().length > before); ++i) {
			Thread.sleep(100);
		}
		assertTrue("nothing printed to " + outDir, outDir.isDirectory() && outDir.list().length > before);
	}

}
