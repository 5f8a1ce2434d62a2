package de.torrino.dxf.applet;

import static de.torrino.dxf.applet.AppletTestSupport.launch;
import static de.torrino.dxf.applet.AppletTestSupport.onEdt;
import static de.torrino.dxf.applet.AppletTestSupport.reset;
import static de.torrino.dxf.applet.AppletTestSupport.resource;
import static de.torrino.dxf.applet.AppletTestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import de.torrino.dxf.swing.optional.SVGSaveAction;
import unnamed.Length;
import unnamed.LengthUnit2;
import unnamed.ModelUnitListener;
import unnamed.PrintableAreas;
import unnamed.ZoomPanView;

/**
 * Settings of the GUI description and the page reach the view and the saved files.
 */
public class ViewSettingsTest {
	private AppletLauncher launcher;

	@After
	public void tearDown() throws Exception {
		reset(launcher);
	}

	private static ZoomPanView view(DxfApplet applet) {
		return (ZoomPanView)DxfApplet.getViewContainer(applet).getViewModel();
	}

	/** The view canvas as painted now. */
	private static BufferedImage paintCanvas(DxfApplet applet) {
		final Component canvas = view(applet).getRenderer().getComponent();
		final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		canvas.paint(image.getGraphics());
		return image;
	}

	/** Colours of the view canvas at the drawing points (x0, y0, x1, y1, ...). */
	private static Color[] colorsAt(final DxfApplet applet, final double... points) throws Exception {
		return onEdt(new Callable<Color[]>() {
			public Color[] call() {
				final ZoomPanView view = view(applet);
				final BufferedImage image = paintCanvas(applet);
				final Color[] colors = new Color[points.length / 2];
				for (int i = 0; i < colors.length; ++i) {
					final Point2D p = view.getViewTransform().toAffineTransform().transform(new Point2D.Double(points[2 * i], points[2 * i + 1]), null);
					colors[i] = new Color(image.getRGB((int)p.getX(), (int)p.getY()));
				}
				return colors;
			}
		});
	}

	/** Clicks the two paper actions (A4 and A5): the one that was active goes, the other comes. */
	private static void switchPapers(final DxfApplet applet) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				((ModelUnitListener)DxfApplet.getModelUnitListeners(applet).get(0)).actionPerformed(null);
				((ModelUnitListener)DxfApplet.getModelUnitListeners(applet).get(1)).actionPerformed(null);
				return null;
			}
		});
	}

	/** Prints through the print dialog and waits until the print request asks for the paper. */
	private static void assertPrintAsksFor(final DxfApplet applet, MediaSizeName media, OrientationRequested orientation) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				applet.printView();
			}
		});
		assertTrue("no print dialog", AppletTestSupport.pressButton("Print", 10000));
		PrintableAreas request = null;
		for (int i = 0; i < 100 && (request == null || !media.equals(request.get(Media.class))
		                            || !orientation.equals(request.get(OrientationRequested.class))); ++i) {
			Thread.sleep(50);
			request = DxfApplet.getPrintableAreas(applet);
		}
		assertEquals(media, request.get(Media.class));
		assertEquals(orientation, request.get(OrientationRequested.class));
	}

	@Test
	public void paperActionShowsItsPaperInTheModelUnitOfThePage() throws Exception {
		// a 600 x 400 drawing; A4 landscape (flags "lp", the drawing is wide) is 297 x 210 mm, centred on it at (300, 200)
		launcher = launch("dxf.file=" + url("i18-paper.dxf"), "dxf.applet.gui.descr=" + url("i18-paper.xml"));
		final DxfApplet applet = launcher.getApplet();
		final double[] points = {300, 250, 200, 250};   // inside the paper at 1 mm and 2 mm; at 1 mm only
		assertEquals(Color.black, colorsAt(applet, points)[0]);

		onEdt(new Callable<Object>() {
			public Object call() {
				((ModelUnitListener)DxfApplet.getModelUnitListeners(applet).get(0)).actionPerformed(null);
				return null;
			}
		});
		Color[] colors = colorsAt(applet, points);
		assertEquals(Color.yellow, colors[0]);
		assertEquals(Color.yellow, colors[1]);

		onEdt(new Callable<Object>() {
			public Object call() {
				applet.setModelUnit(new Length(2.0, LengthUnit2.MILLIMETER));
				return null;
			}
		});
		colors = colorsAt(applet, points);
		assertEquals(Color.yellow, colors[0]);
		assertEquals(Color.black, colors[1]);

		// flags "lp": the printer is asked for the landscape paper the view shows; with the A5 paper
		// (flag "p") switched on instead, the next print asks for that one
		Assume.assumeTrue("no printer (CUPS with cups-pdf)", PrinterJob.lookupPrintServices().length > 0);
		assertPrintAsksFor(applet, MediaSizeName.ISO_A4, OrientationRequested.LANDSCAPE);
		switchPapers(applet);
		assertPrintAsksFor(applet, MediaSizeName.ISO_A5, OrientationRequested.PORTRAIT);
	}

	@Test
	public void modelviewAntialiasReachesTheView() throws Exception {
		launcher = launch("dxf.file=" + url("i18-paper.dxf"), "dxf.applet.gui.descr=" + url("i18-view.xml"));
		final DxfApplet applet = launcher.getApplet();
		final BufferedImage image = onEdt(new Callable<BufferedImage>() {
			public BufferedImage call() {
				return paintCanvas(applet);
			}
		});
		// the red lines on black get shades of red at their edges
		int shades = 0;
		for (int y = 0; y < image.getHeight(); ++y) {
			for (int x = 0; x < image.getWidth(); ++x) {
				final int red = (image.getRGB(x, y) >> 16) & 0xff;
				if ((image.getRGB(x, y) & 0xffff) == 0 && red > 0 && red < 255) {
					++shades;
				}
			}
		}
		assertTrue("shades of red: " + shades, shades > 100);
	}

	@Test
	public void svgOfADrawingWithAnImageHoldsTheImage() throws Exception {
		// the 3D view draws the IMAGE (8 x 4 pixels of 12.5 units); saved by the applet's SVG action
		// once the image is loaded (before, the view shows its frame); started as the README does, in
		// the drawing's directory (the document base) with a relative name, the image is found there
		final String dir = System.getProperty("user.dir");
		System.setProperty("user.dir", new File(resource("i18-image.dxf")).getParent());
		try {
			launcher = launch("dxf.file=i18-image.dxf", "dxf.applet.gui.descr=i17-3d-gui.xml");
		} finally {
			System.setProperty("user.dir", dir);
		}
		final DxfApplet applet = launcher.getApplet();
		final File svg = File.createTempFile("i18-image", ".svg");
		svg.deleteOnExit();
		String text = "";
		for (int i = 0; i < 100 && !text.contains("<image"); ++i) {
			Thread.sleep(50);
			onEdt(new Callable<Object>() {
				public Object call() {
					((SVGSaveAction)((Action[])DxfApplet.getActionMap(applet).get("savesvg"))[0]).save(svg);
					return null;
				}
			});
			text = new String(Files.readAllBytes(svg.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(text, text.contains("xlink:href=\"data:image/png;base64,"));
		// the view is fitted to the drawing, which is the image: upright, kept in its aspect and in
		// the middle of the SVG
		final Matcher size = Pattern.compile("width=\"([0-9.]+)\"[^>]* height=\"([0-9.]+)\"").matcher(text);
		final Matcher m = Pattern.compile("<g transform=\"matrix\\(([-0-9.E]+) ([-0-9.E]+) ([-0-9.E]+) ([-0-9.E]+) ([-0-9.E]+) ([-0-9.E]+)\\)\">\n"
		                                  + "<image x=\"0\" y=\"0\" width=\"8\" height=\"4\"").matcher(text);
		assertTrue(text, size.find() && m.find());
		final double scale = Double.parseDouble(m.group(1));
		assertTrue(m.group(), scale > 0 && Double.parseDouble(m.group(2)) == 0 && Double.parseDouble(m.group(3)) == 0);
		assertEquals(scale, Double.parseDouble(m.group(4)), 1e-9);
		assertEquals(Double.parseDouble(size.group(1)) / 2, Double.parseDouble(m.group(5)) + 4 * scale, 1);
		assertEquals(Double.parseDouble(size.group(2)) / 2, Double.parseDouble(m.group(6)) + 2 * scale, 1);
	}
}
