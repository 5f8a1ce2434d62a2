/*
 * An entry a view selector can show, with a name, an enabled state, an image rendered at a given
 * size and colour, and a legend.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A view selection item.
 */
public interface ViewItem {

	public String getName();

	public boolean isEnabled();

	public BufferedImage getImage(int width, int height, Color color);

	public SpaceType getLegend();
}
