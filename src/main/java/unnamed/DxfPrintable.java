package unnamed;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.util.debug.Debug;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Classes of this type implement the interface necessary to render some dxf drawing.
 *
 */
public final class DxfPrintable implements Printable {

    private DrawCallback renderedDrawing;
    private Length printScale;
    private boolean fitToPage;
    private float strokeWidth;
    private ValueSink callback;
    private DxfApplet applet;


    /**
     * Construct a new printable dxf renderer.
     *
     * @param printScale      scale factor for printing (real size length / drawing size length) <tt>null</tt> if the drawing is to
     *                        be fit into page
     * @param fitToPage       flag passed on when creating the rendered drawing
     * @param strokeWidth     size for painted strokes
     * @param progressCallback callback for progress reports
     */
    public DxfPrintable(DxfApplet applet, Length printScale, boolean fitToPage, float strokeWidth, ValueSink progressCallback) {
        this.applet = applet;
        this.printScale = printScale;
        this.fitToPage = fitToPage;
        this.strokeWidth = strokeWidth;
        this.callback = progressCallback;
    }


    public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Any other index returns NO_SUCH_PAGE, so the whole drawing goes on one page.
        if (pageIndex == 0) { // do print on first page only
            Rectangle2D.Double bounds = new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(), pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
            // The print system may call print several times for the same page. The render is built
            // once and reused.
            if (renderedDrawing == null) {
                if (printScale != null) {
                    // The scale is the ratio of the requested scale to the printer point size,
                    // which defaults to 1 point.
                    final double scale = printScale.ratioTo(Settings.get("printer.point.size", new Length(1.0, LengthUnit2.POINT)));
                    Debug.message("scale=%0,\nbounds=%1", scale, bounds);
                    renderedDrawing = DxfApplet.getViewContainer(applet).zoomTo(bounds, scale, fitToPage);
                } else {
                    renderedDrawing = DxfApplet.getViewContainer(applet).zoomTo(bounds, fitToPage);
                }
                if (renderedDrawing == null) {
                    // A drawing that cannot be rendered ends the job with no pages.
                    return NO_SUCH_PAGE;
                }
            }

            final Graphics2D g2d = (Graphics2D) graphics;

            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            // The clip keeps the drawing inside the printable area of the page.
            g2d.setClip(bounds);
            g2d.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            Java2DRenderer dxfRender = new Java2DRenderer(g2d, Java2DRenderer.DEFAULT_MODE);
            renderedDrawing.draw(new ClipPainter(dxfRender, bounds), callback);
            // Progress is reset so a repeated call for the same page reports again from the start.
            callback.reset();
            return PAGE_EXISTS;
        }

        return NO_SUCH_PAGE;
    }
}
