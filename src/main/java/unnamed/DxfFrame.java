package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import de.torrino.util.debug.Debug;

/**
 * Base of the viewer's frames: loads drawings, knows the file shown, paints and prints its view
 * and shows error messages.
 */
public abstract class DxfFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	protected DxfFrame(String title) {
		super(title);
	}

	/**
	 * Loads a drawing at once, on the calling thread.
	 *
	 * @param spec   file name or URL, relative ones resolved against the document base
	 * @param reload when true the drawing replaces the one shown, else it is shown in addition
	 */
	public abstract void load(String spec, boolean reload);

	/**
	 * Queues the loading of a drawing on the event thread, so several calls load in order.
	 */
	public void loadFile(final String spec, final boolean reload) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				load(spec, reload);
			}
		});
	}

	/** @return name of the drawing shown, or null */
	public abstract String getLoadedFileName();

	/**
	 * Paints the current view for printing into the given bounds.
	 */
	public abstract void paintView(Graphics2D g2, Rectangle2D bounds, boolean isMonochrome);

	/** Prints the current view after the print dialog. */
	public abstract void printView();

	public void showError(String message) {
		JOptionPane.showMessageDialog(this, message, ResourceManager.getString("diaError"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the localized message of a throwable, or its text when it has no message.
	 */
	public void showError(Throwable t) {
		Debug.error(t);
		String s = t instanceof LocalizedException ? ((LocalizedException)t).formatMessage(getLocale())
		                                           : t.getMessage();
		if (s == null || s.length() == 0) {
			s = t.toString();
		}
		showError(s);
	}
}
