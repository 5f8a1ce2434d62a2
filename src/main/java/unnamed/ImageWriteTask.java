package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Background task writing an image with an image writer whose output is already set. Formats
 * that cannot hold the image as it is (e.g. JPEG has no alpha) get it converted first.
 */
public final class ImageWriteTask extends BackgroundWorker {
	private final DxfApplet applet;
	private final ImageWriter writer;
	private final BufferedImage image;

	public ImageWriteTask(DxfApplet applet, ImageWriter writer, BufferedImage image) {
		super();
		this.applet = applet;
		this.writer = writer;
		this.image = image;
	}

	@Override
	protected final void execute() throws IOException {
		writer.write(convertFor(writer.getOriginatingProvider(), image));
	}

	/**
	 * Returns the image itself if the writer takes it, else a copy on white in RGB, else in black
	 * and white.
	 */
	static BufferedImage convertFor(ImageWriterSpi spi, BufferedImage image) {
		if (spi == null || spi.canEncodeImage(image)) {
			return image;
		}
		final BufferedImage rgb = copy(image, BufferedImage.TYPE_INT_RGB);
		if (spi.canEncodeImage(rgb)) {
			return rgb;
		}
		return copy(image, BufferedImage.TYPE_BYTE_BINARY);
	}

	private static BufferedImage copy(BufferedImage image, int type) {
		final BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), type);
		final Graphics2D g = result.createGraphics();
		try {
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(image, 0, 0, null);
		} finally {
			g.dispose();
		}
		return result;
	}
}
