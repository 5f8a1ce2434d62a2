package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

/**
 * What the applet's actions and the page may call on the applet: view history, clipboard,
 * saving, the frame and the progress display.
 */
public interface AppletCallbacks {
	/** Default progress bar color while a drawing is read. */
	public static final Color PROGRESS_READ_COLOR = new Color(0, 128, 0);
	/** Default progress bar color while a file is written or printed. */
	public static final Color PROGRESS_WRITE_COLOR = new Color(192, 0, 0);

	/** Copies an image of the current view to the system clipboard. */
	public void copyViewToClipboard();

	/**
	 * Saves an image of the current view.
	 *
	 * @param spec       path of the file to write
	 * @param formatName image format name as ImageIO knows it, e.g. "png"
	 */
	public void doSave(String spec, String formatName) throws IOException;

	/** @return directory of the last save, or null */
	public File getLastSaveDir();

	/** @return frame to use as dialog parent, or null when running in the page */
	public Frame getDialogParentFrame();

	public HitTester getTemporaryPainter();

	/** @return the user preferences, or null when they are not accessible */
	public Preferences getPreferences();

	/** @return width divided by height of the view component */
	public double getViewAspectRatio();

	public ValueSink getProgressShower();

	public void showError(String message);

	public void showError(Throwable t);

	public void printView();

	public void closeFrame();

	public void showFrame();

	public void resetView();

	public void goForward();

	public void goBackward();

	public boolean canGoForward();

	public boolean canGoBackward();
}
