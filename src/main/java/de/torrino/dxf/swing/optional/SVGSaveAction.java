package de.torrino.dxf.swing.optional;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import de.torrino.dxf.applet.DxfApplet;

import unnamed.ClipPainter;
import unnamed.DrawCallback;
import unnamed.I18nAction;
import unnamed.ItemPicker;
import unnamed.SaveFormatActions;
import unnamed.Settings;
import unnamed.SvgWriter;

/**
 * Saves the current view as an SVG file through the {@link SvgWriter}.
 */
public final class SVGSaveAction extends I18nAction {
	private static final long serialVersionUID = 1L;

	/** Width of the written image in user units; the height follows the view's aspect ratio. */
	static final double IMAGE_WIDTH = 800.0;

	private final DxfApplet applet;

	public SVGSaveAction(DxfApplet applet) {
		super("actionSaveSvg", applet.getLocale());
		this.applet = applet;
	}

	public final void actionPerformed(ActionEvent e) {
		final File file = SaveFormatActions.chooseFile(applet, "svg", "SVG");
		if (file == null || !SaveFormatActions.confirmOverwrite(applet, file)) {
			return;
		}
		save(file);
	}

	/**
	 * Writes the view to the file, drawn by the view into the SVG writer; errors are shown to the
	 * user.
	 */
	public void save(File file) {
		final double width = IMAGE_WIDTH;
		final double height = Math.rint(IMAGE_WIDTH / applet.getViewAspectRatio());
		final Rectangle2D bounds = new Rectangle2D.Double(0, 0, width, height);
		try {
			final OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				final SvgWriter writer = new SvgWriter(out, width, height);
				final ItemPicker view = DxfApplet.getViewContainer(applet);
				final DrawCallback callback = view == null ? null
				        : view.zoomTo(bounds, Settings.getBoolean("print.monochrome", false));
				writer.begin();
				if (callback != null) {
					callback.draw(new ClipPainter(writer, bounds), null);
				}
				writer.end();
				// close the open color group, the outer group and the document
				if (writer.color != null) {
					writer.writeLine("  </g>");
				}
				writer.writeLine(" </g>");
				writer.writeLine("</svg>");
			} finally {
				out.close();
			}
			DxfApplet.getProgressShower2(applet).writeFormat("msgSavedOk", file.getPath());
		} catch (IOException ex) {
			applet.showError(ex);
		}
	}
}
