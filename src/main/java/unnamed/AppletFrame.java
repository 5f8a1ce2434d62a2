package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.WindowConstants;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Frame of the applet's frame mode with a GUI description: the applet builds the GUI into it and
 * loads the drawings; closing only hides it, the page's button shows it again.
 */
public final class AppletFrame extends DxfFrame {
	private static final long serialVersionUID = 1L;

	private final DxfApplet applet;
	private String loadedFileName;

	public AppletFrame(DxfApplet applet) {
		super(DxfApplet.FULLNAME);
		this.applet = applet;
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setLocale(applet.getLocale());
	}

	/**
	 * Loads through the applet; a failure is shown with the applet's error message.
	 */
	@Override
	public void load(String spec, boolean reload) {
		try {
			DxfApplet.loadFromUrl(applet, spec);
			loadedFileName = spec;
			setTitle(formatTitle(DxfApplet.getTitleFormat(applet), spec));
		} catch (Throwable t) {
			applet.showError(t);
		}
	}

	/**
	 * Fills the title format: %0 the file name, %1 the full spec, %2 the version.
	 */
	static String formatTitle(String format, String spec) {
		final Object[] args = {DxfApplet.getFileName(spec), spec, DxfApplet.VERSION};
		String title = format;
		for (int i = 0; i < args.length; ++i) {
			title = title.replace("%" + i, String.valueOf(args[i]));
		}
		return title;
	}

	@Override
	public String getLoadedFileName() {
		return loadedFileName;
	}

	@Override
	public void paintView(Graphics2D g2, Rectangle2D bounds, boolean isMonochrome) {
		DxfApplet.paintView(applet, g2, bounds, isMonochrome);
	}

	/**
	 * Prints through the applet when it has a view; without one there is nothing to print (and
	 * the applet would hand the call back to this frame, its dxfFrame).
	 */
	@Override
	public void printView() {
		if (DxfApplet.getViewContainer(applet) != null) {
			applet.printView();
		}
	}
}
