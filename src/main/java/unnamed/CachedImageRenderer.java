package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public abstract class CachedImageRenderer implements ViewItem {
	private Dimension cachedSize;
	private Color cachedColor;
	private BufferedImage cachedImage;

	/**
	 * Reuses the last image while size and color match. Content is rendered 2 px smaller and drawn
	 * at (1,1) over black; e.g. 32x20 gives a 30x18 render inside a 1 px black frame.
	 */
	public final BufferedImage getImage(int width, int height, Color textColor) {
		Color color1 = textColor;
		int h = height;
		int w = width;
		CachedImageRenderer self = this;
		if (self.cachedImage == null || self.cachedSize.width != w || self.cachedSize.height != h || !self.cachedColor.equals(color1)) {
			BufferedImage image = self.renderImage(w - 2, h - 2, color1);
			self.cachedImage = Settings.createImage(w, h);
			Graphics graphics;
			(graphics = self.cachedImage.getGraphics()).setColor(Color.black);
			graphics.fillRect(0, 0, w, h);
			graphics.drawImage(image, 1, 1, null);
			graphics.dispose();
			self.cachedSize = new Dimension(w, h);
			self.cachedColor = color1;
		}

		// Returns the cached image itself, so drawing on it alters later results.
		return self.cachedImage;
	}

	protected abstract BufferedImage renderImage(int width, int height, Color textColor);
}
