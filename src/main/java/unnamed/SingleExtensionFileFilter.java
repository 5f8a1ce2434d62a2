/*
 * File-chooser filter for a single extension, matched case-insensitively against the upper-cased
 * file name, with directories accepted. The description is either given by the caller or built
 * from a resource pattern. ensureExtension appends the extension to paths of files that do not yet
 * exist.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class SingleExtensionFileFilter extends FileFilter {
	private final String description;
	private final String extension;
	private boolean acceptDirectories;

	static {
		ResourceManager.addAppResourceBase("de.torrino.gimmicks.swing.GimmicksSwingResourceBundle");
	}

	public SingleExtensionFileFilter(String extension) {
		super();
		this.acceptDirectories = true;
		this.extension = extension.startsWith(".") ? extension.toUpperCase() : "." + extension.toUpperCase();
		// The nmFileFilter pattern receives the extension without its dot, for example "DXF" for
		// "dxf".
		this.description = ResourceManager.format("nmFileFilter", this.extension.substring(1));
	}

	public SingleExtensionFileFilter(String extensionIn, String descriptionIn) {
		super();
		this.acceptDirectories = true;
		this.extension = extensionIn.startsWith(".") ? extensionIn.toUpperCase() : "." + extensionIn.toUpperCase();
		this.description = descriptionIn;
	}

	@Override
	public final String getDescription() {
		return this.description;
	}

	@Override
	public final boolean accept(File file) {
		return file.isDirectory() ? this.acceptDirectories : file.getName().toUpperCase().endsWith(this.extension);
	}

	/**
	 * A path naming an existing file is returned unchanged. A new "plan" with extension ".DXF"
	 * becomes "plan.dxf", while a new "plan.Dxf" stays as it is.
	 */
	public final String ensureExtension(File file) {
		String path = file.getPath();
		if (!file.exists()) {
			if (!path.toUpperCase().endsWith(this.extension)) {
				path += this.extension.toLowerCase();
			}
		}
		return path;
	}
}
