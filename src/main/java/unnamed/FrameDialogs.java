package unnamed;

import java.awt.Frame;
import java.util.prefs.Preferences;

import javax.swing.JComponent;

/**
 * Opens this package's dialogs for the viewer frame.
 */
public final class FrameDialogs {
	static {
		ResourceManager.addAppResourceBase("de.torrino.gimmicks.swing.GimmicksSwingResourceBundle");
	}

	private FrameDialogs() {
	}

	/**
	 * Asks for a URL.
	 *
	 * @return the URL entered, or null if the dialog was cancelled
	 */
	public static String askUrl(Frame owner, String initial) {
		final UrlDialog dialog = new UrlDialog(owner, initial);
		dialog.setVisible(true);
		return dialog.getResult();
	}

	/**
	 * Edits the settings in the settings dialog.
	 *
	 * @return whether the dialog was closed with OK
	 */
	public static boolean editSettings(JComponent parent, String title, WindowBoundsPreference bounds, SettingGroup settings) {
		final GroupEditorBase editor = (GroupEditorBase)settings.createEditor(parent.getLocale());
		new ConfigDialog(parent, title, bounds, editor).setVisible(true);
		return editor.committed;
	}

	/**
	 * Shows the export settings; the path of the export command is kept in the preferences.
	 */
	public static void showExportDialog(Frame owner, String title, Preferences preferences) {
		new ExportDialog(owner, title, preferences).setVisible(true);
	}
}
