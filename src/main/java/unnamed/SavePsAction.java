/*
 * Saves the current view as a PostScript file through a Java stream print service. save looks up a
 * service that turns a Printable into PostScript, opens a buffered file stream as its output,
 * prints one page drawn by ViewPrintable and closes the stream. The shared SaveFormatActions
 * dialogs pick and confirm the file, and errors from the lookup, the file writing or the printing
 * are shown to the user.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Saves the current view as a PostScript file, printed through Java's own PostScript stream
 * print service.
 */
public final class SavePsAction extends I18nAction {
	private static final long serialVersionUID = 1L;

	private static final String MIME_POSTSCRIPT = "application/postscript";

	private final DxfApplet applet;

	public SavePsAction(DxfApplet applet, Locale locale) {
		super("actionSavePs", locale);
		this.applet = applet;
	}

	public final void actionPerformed(ActionEvent e) {
		final File file = SaveFormatActions.chooseFile(applet, "ps", "PostScript");
		if (file != null && SaveFormatActions.confirmOverwrite(applet, file)) {
			save(file);
		}
	}

	/**
	 * Writes the view to the file; errors are shown to the user.
	 */
	public void save(File file) {
		final DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		final StreamPrintServiceFactory[] factories =
		        StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, MIME_POSTSCRIPT);
		// Without a service that writes PostScript, no file is created and the user is told that
		// the PS format is not available.
		if (factories.length == 0) {
			applet.showError(ResourceManager.format(DxfApplet.ERR_NO_SAVE_FORMAT, "PS"));
			return;
		}
		try {
			final OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				final StreamPrintService service = factories[0].getPrintService(out);
				final DocPrintJob job = service.createPrintJob();
				final HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
				// A view that is wider than it is tall, such as one with an aspect ratio of 1.5,
				// is printed in landscape so it fills more of the page.
				if (applet.getViewAspectRatio() > 1.0) {
					attributes.add(OrientationRequested.LANDSCAPE);
				}
				job.print(new SimpleDoc(new ViewPrintable(applet), flavor, null), attributes);
				service.dispose();
			} finally {
				// The finally block closes the file even when printing fails, and the success
				// message below is reached only when no exception was thrown.
				out.close();
			}
			DxfApplet.getProgressShower2(applet).writeFormat("msgSavedOk", file.getPath());
		} catch (IOException ex) {
			applet.showError(ex);
		} catch (PrintException ex) {
			applet.showError(ex);
		}
	}

	/**
	 * Draws the view into the imageable area of the first page.
	 */
	private static final class ViewPrintable implements Printable {
		private final DxfApplet applet;

		ViewPrintable(DxfApplet applet) {
			this.applet = applet;
		}

		public int print(Graphics graphics, PageFormat pf, int pageIndex) {
			// The print job keeps asking for later pages, so answering NO_SUCH_PAGE from index 1
			// on limits the output to one page.
			if (pageIndex != 0) {
				return NO_SUCH_PAGE;
			}
			DxfApplet.paintView(applet, (Graphics2D)graphics,
			                    new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
			                                           pf.getImageableWidth(), pf.getImageableHeight()),
			                    Settings.getBoolean("print.monochrome", false));
			return PAGE_EXISTS;
		}
	}
}
