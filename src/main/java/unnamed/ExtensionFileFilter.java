/*
 * File-chooser filter that accepts directories and files whose names end, case-insensitively, in
 * any of several extensions given as a pipe-separated string. Extensions are normalised once to
 * upper case with a leading dot, and accept compares them against the upper-cased file name.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter {
	private final String description;
	private final String[] extension;
	private boolean acceptDirectories;

	static {
		// Registers a resource bundle with ResourceManager when the class loads.
		ResourceManager.addAppResourceBase("de.torrino.gimmicks.swing.GimmicksSwingResourceBundle");
	}

	/**
	 * For example, "dxf|.dwg" becomes ".DXF" and ".DWG".
	 */
	public ExtensionFileFilter(String extensions, String description) {
		this(extensions.split("\\|"), description);
	}

	private ExtensionFileFilter(String[] extensions, String description) {
		super();
		this.acceptDirectories = true;
		this.description = description;
		this.extension = new String[extensions.length];
		for (int i = 0; i < extensions.length; ++i) {
			this.extension[i] = extensions[i].startsWith(".") ? extensions[i].toUpperCase()
					: "." + extensions[i].toUpperCase();
		}
	}

	@Override
	public final String getDescription() {
		return this.description;
	}

	@Override
	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return this.acceptDirectories;
		}
		for (int i = 0; i < this.extension.length; ++i) {
			if (file.getName().toUpperCase().endsWith(this.extension[i])) {
				return true;
			}
		}
		return false;
	}
}
