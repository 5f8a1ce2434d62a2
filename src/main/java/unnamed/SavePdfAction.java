/*
 * Saves the current view as a one-page PDF: actionPerformed gets a file from the shared
 * SaveFormatActions dialogs, save opens a buffered stream and reports the outcome, and write
 * builds the page and paints the view into it. Success is reported through the progress shower
 * only after the stream has been closed, while IO and document errors go to the applet's error
 * display.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Saves the current view as a one page PDF file, drawn as vectors through OpenPDF's Graphics2D.
 */
public final class SavePdfAction extends I18nAction {
	private static final long serialVersionUID = 1L;

	/** Width of the written page in points; the height follows the view's aspect ratio. */
	static final float PAGE_WIDTH = 842f;

	private final DxfApplet applet;

	public SavePdfAction(DxfApplet applet, Locale locale) {
		super("actionSavePdf", locale);
		this.applet = applet;
	}

	public final void actionPerformed(ActionEvent e) {
		final File file = SaveFormatActions.chooseFile(applet, "pdf", "PDF");
		if (file != null && SaveFormatActions.confirmOverwrite(applet, file)) {
			save(file);
		}
	}

	/**
	 * Writes the view to the file; errors are shown to the user.
	 */
	public void save(File file) {
		try {
			final OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				write(out);
			} finally {
				out.close();
			}
			DxfApplet.getProgressShower2(applet).writeFormat("msgSavedOk", file.getPath());
		} catch (IOException ex) {
			applet.showError(ex);
		} catch (DocumentException ex) {
			applet.showError(ex);
		}
	}

	private void write(OutputStream out) throws DocumentException {
		final float width = PAGE_WIDTH;
		// The height keeps the view's proportions, so an aspect ratio of 2 gives a page of 842 by
		// 421 points.
		final float height = (float)(PAGE_WIDTH / applet.getViewAspectRatio());
		// Zero margins let the painted rectangle cover the whole page.
		final Document document = new Document(new Rectangle(width, height), 0, 0, 0, 0);
		final PdfWriter writer = PdfWriter.getInstance(document, out);
		document.open();
		final PdfContentByte cb = writer.getDirectContent();
		final Graphics2D g2 = cb.createGraphicsShapes(width, height);
		try {
			// The view is painted into a rectangle the size of the page, in colour unless the
			// print.monochrome setting is true.
			DxfApplet.paintView(applet, g2, new Rectangle2D.Double(0, 0, width, height),
			                    Settings.getBoolean("print.monochrome", false));
		} finally {
			g2.dispose();
		}
		document.close();
	}
}
