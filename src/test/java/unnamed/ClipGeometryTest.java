/*
 * Draws in black on a white 40 by 40 image and inspects the pixels to test GeometryUtils: a line
 * clipped to a 10 by 10 rectangle, a line that misses it, a polyline clipped to it, and the line
 * against rectangle intersection check.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ClipGeometryTest {

  /**
   * Counts only pixels that are exactly black.
   */
  private static int count(BufferedImage img) {
    int n = 0;
    for (int y = 0; y < img.getHeight(); y++) {
      for (int x = 0; x < img.getWidth(); x++) {
        if (img.getRGB(x, y) == Color.BLACK.getRGB()) {
          n++;
        }
      }
    }
    return n;
  }

  /**
   * The Graphics2D comes back through the one-element array, since the method itself returns the
   * image.
   */
  private static BufferedImage canvas(Graphics2D[] g) {
    final BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    g[0] = img.createGraphics();
    g[0].setColor(Color.WHITE);
    g[0].fillRect(0, 0, 40, 40);
    g[0].setColor(Color.BLACK);
    return img;
  }

  @Test
  public void lineIsClippedToRectangle() {
    final Graphics2D[] g = new Graphics2D[1];
    final BufferedImage img = canvas(g);
    final Rectangle clip = new Rectangle(10, 10, 10, 10);
    assertTrue(GeometryUtils.clipLineToRect(g[0], 0, 15, 39, 15, clip));
    // only the part between the clip edges x = 10 and x = 20 is drawn
    assertEquals(Color.BLACK.getRGB(), img.getRGB(10, 15));
    assertEquals(Color.BLACK.getRGB(), img.getRGB(19, 15));
    assertEquals(Color.WHITE.getRGB(), img.getRGB(9, 15));
    assertEquals(Color.WHITE.getRGB(), img.getRGB(21, 15));
    // From (0, 0) to (39, 5) the line stays above y = 10, so nothing is drawn and false is
    // returned.
    assertFalse(GeometryUtils.clipLineToRect(g[0], 0, 0, 39, 5, clip));
    // 11 pixels means x = 10 through 20 on row 15 were drawn, and the missing line added none.
    assertEquals(11, count(img));
  }

  @Test
  public void polygonIsClippedToRectangle() {
    final Graphics2D[] g = new Graphics2D[1];
    final BufferedImage img = canvas(g);
    final Rectangle clip = new Rectangle(10, 10, 10, 10);
    final int[] xs = { 0, 30, 30, 0 };
    final int[] ys = { 15, 15, 35, 35 };
    assertTrue(GeometryUtils.drawClippedPolyline(g[0], xs, ys, 4, clip));
    for (int y = 0; y < 40; y++) {
      for (int x = 0; x < 40; x++) {
        if (img.getRGB(x, y) == Color.BLACK.getRGB()) {
          // The upper bounds include clip.x + width and clip.y + height, so a pixel on the far
          // edge, such as x = 20, is accepted.
          assertTrue("drawn outside the clip at " + x + "," + y,
              x >= clip.x && x <= clip.x + clip.width && y >= clip.y && y <= clip.y + clip.height);
        }
      }
    }
    assertEquals(Color.BLACK.getRGB(), img.getRGB(15, 15));
    // The diagonal y = x crosses the square from 10 to 15, while the line y = 0 never reaches y =
    // 10.
    assertTrue(GeometryUtils.lineIntersectsRectangle(0, 0, 30, 30, new Rectangle(10, 10, 5, 5)));
    assertFalse(GeometryUtils.lineIntersectsRectangle(0, 0, 30, 0, new Rectangle(10, 10, 5, 5)));
  }
}
