/*
 * Keeps one bordered image for the last requested size and text colour. Subclasses render only the
 * content, and this class adds a one-pixel black frame around it. The cached result is reused
 * until the width, height or colour changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public abstract class CachedImageRenderer implements ViewItem {
	private Dimension cachedSize;
	private Color cachedColor;
	private BufferedImage cachedImage;

	public final BufferedImage getImage(int width, int height, Color textColor) {
		// The first call always renders because cachedImage starts null. cachedSize and
		// cachedColor are set only after a render, so they are non-null whenever cachedImage is.
		if (cachedImage == null || cachedSize.width != width || cachedSize.height != height || !cachedColor.equals(textColor)) {
			// The content is two pixels smaller in each direction so it fits inside the frame; for
			// 32x24 the subclass renders 30x22, which is drawn at offset 1,1.
			BufferedImage image = renderImage(width - 2, height - 2, textColor);
			cachedImage = Settings.createImage(width, height);
			Graphics graphics = cachedImage.getGraphics();
			graphics.setColor(Color.black);
			graphics.fillRect(0, 0, width, height);
			graphics.drawImage(image, 1, 1, null);
			graphics.dispose();
			cachedSize = new Dimension(width, height);
			cachedColor = textColor;
		}

		return cachedImage;
	}

	protected abstract BufferedImage renderImage(int width, int height, Color textColor);
}
