/*
 * Hands each non-empty file name to the frame's loadFile with false, in array order.
 */
package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

public class FileOpener {
	public final DxfFrameSwing frame;

	public void openFiles(final String[] _files) {
		for (final String name : _files) {
			if (name.length() != 0) {
				frame.loadFile(name, false);
			}
		}
	}

	public FileOpener(final DxfFrameSwing inFrame) {
		this.frame = inFrame;
	}
}
