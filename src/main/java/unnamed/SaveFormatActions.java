package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Saves an image of the current view in one image format. {@link #createAll} makes one action per
 * format that ImageIO can write.
 */
public final class SaveFormatActions extends I18nAction {
	private static final long serialVersionUID = 1L;

	/** Resource key of the action texts; its name holds the format as %0. */
	public static final String KEY = "actionSaveImage";

	private final AppletCallbacks callbacks;
	private final String formatName;
	private final String suffix;

	/**
	 * @param formatName format name as ImageIO knows it, e.g. "PNG"
	 * @param suffix     file name extension without dot, e.g. "png"
	 */
	public SaveFormatActions(AppletCallbacks callbacks, Locale locale, String formatName, String suffix) {
		super(KEY, locale);
		this.callbacks = callbacks;
		this.formatName = formatName;
		this.suffix = suffix;
		setLocale(locale);
	}

	/**
	 * @return one action for each image format ImageIO writes, ordered by format name
	 */
	public static SaveFormatActions[] createAll(AppletCallbacks callbacks, Locale locale) {
		// Several names lead to the same writer (e.g. "jpg" and "JPEG"): one action per writer.
		final Map byProvider = new TreeMap();
		final List seen = new ArrayList();
		final String[] names = ImageIO.getWriterFormatNames();
		for (int i = 0; i < names.length; ++i) {
			final Iterator it = ImageIO.getImageWritersByFormatName(names[i]);
			if (!it.hasNext()) {
				continue;
			}
			final ImageWriterSpi spi = ((ImageWriter)it.next()).getOriginatingProvider();
			if (spi == null || seen.contains(spi.getClass())) {
				continue;
			}
			seen.add(spi.getClass());
			final String format = spi.getFormatNames()[0].toUpperCase(Locale.US);
			final String[] suffixes = spi.getFileSuffixes();
			final String suffix = suffixes != null && suffixes.length > 0 && suffixes[0].length() > 0
			                      ? suffixes[0] : format.toLowerCase(Locale.US);
			byProvider.put(format, new SaveFormatActions(callbacks, locale, format, suffix));
		}
		return (SaveFormatActions[])byProvider.values().toArray(new SaveFormatActions[byProvider.size()]);
	}

	/** @return the image format name, e.g. "PNG" */
	public String getFormatName() {
		return formatName;
	}

	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		if (formatName != null) {
			try {
				putValue(NAME, ResourceManager.format(getLocale(), KEY + ResourceManager.SUFFIX_TEXT, formatName));
			} catch (RuntimeException e) {
				putValue(NAME, formatName);
			}
		}
	}

	public final void actionPerformed(ActionEvent e) {
		final File file = chooseFile(callbacks, suffix, formatName);
		if (file != null && confirmOverwrite(callbacks, file)) {
			try {
				callbacks.doSave(file.getPath(), formatName);
			} catch (IOException ex) {
				callbacks.showError(ex);
			}
		}
	}

	/**
	 * Lets the user choose a file to write, starting in the last save directory. The suffix is
	 * added when the chosen name has none.
	 *
	 * @return the chosen file, or null if the user cancelled
	 */
	public static File chooseFile(AppletCallbacks callbacks, String suffix, String description) {
		final JFileChooser chooser = new JFileChooser(callbacks.getLastSaveDir());
		chooser.setFileFilter(new FileNameExtensionFilter(description + " (*." + suffix + ")", suffix));
		if (chooser.showSaveDialog(callbacks.getDialogParentFrame()) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (file.getName().indexOf('.') < 0) {
			file = new File(file.getPath() + '.' + suffix);
		}
		return file;
	}

	/**
	 * Asks before an existing file is overwritten.
	 *
	 * @return true if the file may be written
	 */
	public static boolean confirmOverwrite(AppletCallbacks callbacks, File file) {
		return !file.exists()
		       || JOptionPane.showConfirmDialog(callbacks.getDialogParentFrame(),
		                                        ResourceManager.format("msgAskFileOverwrite", file.getPath()),
		                                        ResourceManager.getString("diaOverwrite", null),
		                                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
