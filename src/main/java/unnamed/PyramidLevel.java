package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * One resolution level of an {@link ImagePyramid}: the down-sampled image, its scale back to the
 * original image and its colour areas (entries of colour and shape in level pixels), which are
 * filled instead of the image under projective transforms.
 */
final class PyramidLevel {
    /** Edge length of the blocks the colour areas are made of, in level pixels. */
    private static final int BLOCK = 8;

    final int resolution;
    final double scale;
    final BufferedImage image;
    final Color averageColor;
    /** True if some pixel of the level is not fully opaque. */
    final boolean transparent;
    /** The colour areas, {@link EntityEntry} pairs of Color and Shape. */
    final List entries;

    PyramidLevel(int resolution, double scale, BufferedImage image, Shape clip) {
        this.resolution = resolution;
        this.scale = scale;
        this.image = image;
        final int w = image.getWidth();
        final int h = image.getHeight();
        long r = 0, g = 0, b = 0, a = 0;
        int count = 0;
        boolean seeThrough = false;
        final List list = new ArrayList();
        final Area clipArea = clip != null ? new Area(clip) : null;
        for (int by = 0; by < h; by += BLOCK) {
            for (int bx = 0; bx < w; bx += BLOCK) {
                long br = 0, bg = 0, bb = 0, ba = 0;
                int n = 0;
                final int ex = Math.min(w, bx + BLOCK);
                final int ey = Math.min(h, by + BLOCK);
                for (int y = by; y < ey; y++) {
                    for (int x = bx; x < ex; x++) {
                        final int argb = image.getRGB(x, y);
                        final int alpha = argb >>> 24;
                        if (alpha != 0xff) {
                            seeThrough = true;
                        }
                        br += ((argb >> 16) & 0xff) * alpha;
                        bg += ((argb >> 8) & 0xff) * alpha;
                        bb += (argb & 0xff) * alpha;
                        ba += alpha;
                        n++;
                    }
                }
                r += br;
                g += bg;
                b += bb;
                a += ba;
                count += n;
                if (ba > 0) {
                    final Color c = new Color((int) (br / ba), (int) (bg / ba), (int) (bb / ba), (int) (ba / n));
                    Shape area = new Rectangle(bx, by, ex - bx, ey - by);
                    if (clipArea != null) {
                        final Area cut = new Area(area);
                        cut.intersect(clipArea);
                        area = cut;
                    }
                    list.add(EntityEntry.of(c, area));
                }
            }
        }
        this.transparent = seeThrough;
        this.averageColor = (a > 0 && count > 0)
                ? new Color((int) (r / a), (int) (g / a), (int) (b / a), (int) (a / count))
                : new Color(0, 0, 0, 0);
        if (!seeThrough) {
            // An opaque level is one area in its average colour; the pyramid may widen it to
            // the bounds of the image.
            list.clear();
            list.add(EntityEntry.of(averageColor, new Rectangle(0, 0, w, h)));
        }
        this.entries = list;
    }
}
