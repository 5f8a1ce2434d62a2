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
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.print.attribute.standard.OrientationRequested;

import org.junit.After;
import org.junit.Test;

import de.torrino.dxf.file.DxfIMAGE;
import de.torrino.dxf.file.DxfIMAGEDEF;
import unnamed.AffineMatrix2;
import unnamed.BasicStyle;
import unnamed.ClipPainter;
import unnamed.Drawable2;
import unnamed.DrawingPipelineTest;
import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.ImageHolder;
import unnamed.ImageStatus;
import unnamed.Length;
import unnamed.LengthUnit2;
import unnamed.ModelUnitListener;
import unnamed.PathDrawer;
import unnamed.PrintableAreas;
import unnamed.ShapeFactory;
import unnamed.SvgWriter;
import unnamed.TransformedDrawer;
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
		// flags "lp": the printer is asked for the landscape paper the view shows
		final PrintableAreas print = new PrintableAreas();
		((ModelUnitListener)DxfApplet.getModelUnitListeners(applet).get(0)).addPrintAttributes(print);
		assertEquals(OrientationRequested.LANDSCAPE, print.get(OrientationRequested.class));

		onEdt(new Callable<Object>() {
			public Object call() {
				applet.setModelUnit(new Length(2.0, LengthUnit2.MILLIMETER));
				return null;
			}
		});
		colors = colorsAt(applet, points);
		assertEquals(Color.yellow, colors[0]);
		assertEquals(Color.black, colors[1]);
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
		// the IMAGE entity as the 3D model shapes it (ShapeFactory), drawn into SVG as a saved view is
		final File file = new File(resource("i18-image.dxf"));
		final DxfDocument document = new DxfDocument(file.getPath(), DrawingPipelineTest.SILENT, DrawingPipelineTest.fonts(file.getParentFile()));
		final DxfIMAGE image = (DxfIMAGE)document.getEntitiesSection().getModelSpaceEntities().entities().iterator().next();
		final DxfIMAGEDEF def = image.getImageDef();
		final ImageHolder holder = def.loadImage(document);
		for (int i = 0; i < 100 && holder.getStatus() == ImageStatus.Unknown; ++i) {
			Thread.sleep(50);
		}
		assertEquals(ImageStatus.Okay, holder.getStatus());
		final ShapeFactory shapes = new ShapeFactory();
		final Drawable2 drawable = shapes.createImageShape(def, shapes.createShapeFill(new Rectangle2D.Double(0, 0, 8, 4), false), image.getClipShape());
		drawable.transformBy(image.getImageTransform(def));

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final SvgWriter svg = new SvgWriter(out, 200, 100);
		// drawing (0..100, 0..50) to SVG (0..200, 0..100), y down
		final AffineMatrix2 view = new AffineMatrix2(2, 0, 0, 0, 0, -2, 0, 100, 0, 0, 1, 0);
		drawable.render(BasicStyle.BLACK_SHOW_ALL, new TransformedDrawer(new PathDrawer(new ClipPainter(svg, new Rectangle2D.Double(0, 0, 200, 100))), view), null, DxfColor.WHITE);
		final String text = out.toString("UTF-8");
		// 8 x 4 pixels of 12.5 units, the upper left one at (0, 50)
		assertTrue(text, text.contains("<g transform=\"matrix(25.0 0.0 0.0 25.0 0.0 0.0)\">\n<image x=\"0\" y=\"0\" width=\"8\" height=\"4\""));
		assertTrue(text, text.contains("xlink:href=\"data:image/png;base64,"));
	}
}
