package unnamed;

import java.applet.Applet;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A drawing loader. The basic implementation reads local files or, when
 * running as an applet, URLs relative to the applet's document base.
 */
public class DrawingLoader {

	/**
	 * Create a new loader.
	 */
	DrawingLoader() {
        super();
	}

	/**
	 * The URL a name is read from when running as an applet, resolved against the applet's
	 * document base; the loaded document is named by it. Null without an applet.
	 */
	public static URL appletLocation(String name) throws MalformedURLException {
		final Applet applet = Settings.getApplet();
		return applet == null ? null : new URL(applet.getDocumentBase(), name);
	}

	/**
	 * Load a drawing.
	 * @param name The name or file name of the data source.
	 * @param fontConfig A font configuration to be used with loaded text shapes.
	 * @param target The error sink.
	 * @return  The DxfDocument prepared from the source
	 * @throws IOException IO error on reading
	 * @throws DxfFileException Invalid file content
	 */
	public DxfDocument load(String name, FontConfig fontConfig,
							MessageSink target) throws IOException, DxfFileException {
        DxfDocument document;
        final URL location;
        // With an applet set, name is resolved against the applet's document base and read as a
        // URL; otherwise it is taken as a local file name.
        if ((location = appletLocation(name)) != null) {
            // We have an applet, so read data by URL!
            final InputStream in = location.openStream();
            try {
                document = new DxfDocument(in, target, location.toString(), fontConfig);
            } finally {
                // A close failure is dropped so it cannot replace an exception from reading or
                // discard the loaded document.
                try { in.close(); } catch (IOException ignored) { }    // Ignored
            }
		} else {
            // A local file
			DxfReader2 reader = new DxfReader2(name, fontConfig.getReadMode());
			// Any bit set in the 0xf0 mask of the file type sends the file through the shape font
			// reader, which then builds the document.
			if ((reader.getFileType() & 0xf0) != 0) {
				int size = (int) reader.getSize2();
				ShxFont font = new ShxFont(name);
				FileInputStream in = new FileInputStream(name);
				try {
					font.loadFont(in, target, size);
				} finally {
					// Unlike the URL branch, a failure on close propagates here.
					in.close();
				}
				target.writeFormat("msgFromShx", name, font.getFormat(),
													new Integer(font.getShapeCount()));
				document = font.buildShapeFile(target);
			} else
				document = new DxfDocument(name, target, fontConfig);
        }

		return document;
	}
}
