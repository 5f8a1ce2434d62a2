package unnamed;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Saves an image of the current view to a file whose extension names the image format; a name
 * without extension is saved as PNG. Runs on the event thread.
 */
public final class SaveViewTask implements Runnable {
	private final DxfApplet applet;
	private final String spec;

	public SaveViewTask(DxfApplet applet, String spec) {
		this.applet = applet;
		this.spec = spec;
	}

	public final void run() {
		String file = spec;
		final int dot = file.lastIndexOf('.');
		final int slash = Math.max(file.lastIndexOf('/'), file.lastIndexOf(java.io.File.separatorChar));
		String format;
		if (dot > slash + 1) {
			format = file.substring(dot + 1).toLowerCase(Locale.US);
		} else {
			format = "png";
			file = file + ".png";
		}
		if (!ImageIO.getImageWritersByFormatName(format).hasNext()) {
			applet.showError(ResourceManager.format(DxfApplet.ERR_NO_SAVE_FORMAT, format.toUpperCase(Locale.US)));
			return;
		}
		try {
			applet.doSave(file, format);
		} catch (IOException ex) {
			applet.showError(ex);
		}
	}
}
