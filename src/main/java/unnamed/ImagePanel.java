/*
 * Component that shows one image centred and prefers the image's own size. The constructor blocks
 * until a MediaTracker reports the image loaded.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public final class ImagePanel extends JComponent {
	private ImageIcon icon;

	public ImagePanel(Image image) {
		if (image != null) {
			// wait until the image is fully loaded
			try {
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(image, 0);
				tracker.waitForID(0);
			} catch (InterruptedException ignored) {}
		}
		// An interrupted wait still reaches this line, so the icon is built from whatever has
		// loaded.
		this.icon = image != null ? new ImageIcon(image) : null;
		this.invalidate();
		this.repaint();
	}

	@Override
	protected final void paintComponent(Graphics graphics) {
		if (this.icon != null) {
			Dimension size = this.getSize();
			int iconWidth = this.icon.getIconWidth();
			int iconHeight = this.icon.getIconHeight();
			// For example, a 40-pixel-wide icon in a 100-pixel-wide panel is drawn at x = (100 -
			// 40) / 2 = 30. A larger icon gets a negative offset and is cut off evenly on both
			// sides.
			this.icon.paintIcon(this, graphics, (-iconWidth + size.width) / 2, (-iconHeight + size.height) / 2);
		}
	}

	@Override
	public final Dimension getPreferredSize() {
		Dimension result;
		if (this.icon != null) {
			int iconWidth = this.icon.getIconWidth();
			int iconHeight = this.icon.getIconHeight();
			result = new Dimension(iconWidth, iconHeight);
		} else {
			// Without an image the preferred size is 1 by 1.
			result = new Dimension(1, 1);
		}
		return result;
	}
}
