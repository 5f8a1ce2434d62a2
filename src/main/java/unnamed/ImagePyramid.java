/*
 * Builds a chain of levels from one BufferedImage, each drawn at half the previous level's size,
 * through the optional clip, until the larger side is one pixel. Each level is wrapped in a
 * PyramidLevel that stores the factor back to full size. Both draw methods measure how strongly
 * the given transform shrinks the image and pick the matching level. The projective path fills
 * that level's colour areas; the other path draws its image scaled back up. withResolution returns
 * a view that shares all data but sets a lower bound on the level index.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class defines a multi-resolution image object.
 */
public final class ImagePyramid {

  /**
   * The same observer is passed to every drawImage call in this class.
   */
  public static final ImageObserver OBSERVER = new ImageUpdateObserver();

  final static Comparator SIZE_ORDER = new SizeComparator();

  /**
   * Log(1/2).
   */
  private static final double LOG_HALF = Math.log(0.5);

  private static boolean enabled = false;

  private final BufferedImage image;
  private final Shape clip;
  private final Shape bounds;

  /**
   * A list of {@link PyramidLevel} objects.
   */
  private final List levels;

  /**
   * The constructor sets these to the image corners (w,0,0), (0,h,0) and (w,h,0); selectLevel
   * transforms them.
   */
  private final Transform3 cornerX, cornerY, cornerXY;
  private final Color averageColor;

  /**
   * The minimum resolution level to use.
   */
  private final int minLevel;

  /**
   * Copies the image data of the given pyramid
   * but uses at least the given resolution level.
   */
  private ImagePyramid(ImagePyramid source, int minLevel) {
    // The source's image, level list and corners are shared by reference, so only minLevel differs
    // between the two pyramids.
    this.minLevel = minLevel;
    this.image = source.image;
    this.clip = source.clip;
    this.bounds = source.bounds;
    this.levels = source.levels;
    this.averageColor = source.averageColor;
    this.cornerX = source.cornerX;
    this.cornerY = source.cornerY;
    this.cornerXY = source.cornerXY;
  }

  public ImagePyramid(BufferedImage image) {
    this(image, null);
  }

  public ImagePyramid(BufferedImage image, Shape clip) {
    minLevel = 0;
    this.image = image;
    this.clip = clip;
    // OPAQUE images also get BITMASK, so every level image can keep clipped-out pixels
    // transparent.
    int transparency = image.getTransparency() == Transparency.TRANSLUCENT ? Transparency.TRANSLUCENT : Transparency.BITMASK;
    this.bounds = clip == null ? new Rectangle(0, 0, image.getWidth(), image.getHeight()) : clip;
    double scale;
    int w = image.getWidth();
    int h = image.getHeight();
    boolean widthMajor = w >= h;
    final int origRes = widthMajor ? image.getWidth() : image.getHeight();
    // For a 100x50 image, origRes is 100 and the capacity is ceil(log2 100)+1 = 8; 7 levels are
    // actually made.
    final List levels = new ArrayList((int) Math.ceil(Math.log(origRes) / Math.log(2)) + 1);
    // Create resolution levels from full size down to one pixel,
    // halving the resolution in each step.
    int res = origRes;
    while (res > 0) {
      scale = (double) res / (double) origRes;
      // The larger dimension of this level is res pixels.
      int tw = widthMajor ? res : (int) Math.ceil((double) w * scale);
      // Rounding up keeps the shorter side at least one pixel: for 100x50 at res 1, the scale is
      // 0.01 and th = ceil(0.5) = 1.
      int th = widthMajor ? (int) Math.ceil((double) h * scale) : res;
      BufferedImage downSampled = Settings.createImage(
          tw, th,
          transparency
      );
      Graphics2D g2 = downSampled.createGraphics();
      // The clip is set after scaling, so it stays in original image coordinates.
      g2.scale(scale, scale);
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
      if (clip != null) g2.setClip(clip);
      g2.drawImage(this.image, 0, 0, OBSERVER);
      g2.dispose();
      // The stored factor is 1/scale, such as 4.0 for a quarter-size level, so drawing the level
      // scaled by it restores the original size.
      levels.add(new PyramidLevel(res,
                                  1.0d / scale,
                                  downSampled,
                                  clip));
      // The halving runs 100, 50, 25, 12, 6, 3, 1, and stops at 0.
      res >>= 1;
    }
    if (!levels.isEmpty()) {
      // The average colour is taken from the first level.
      final PyramidLevel level = (PyramidLevel) levels.get(0);
      this.averageColor = level.averageColor;
      // Unless the first level is transparent,
      // its first entry covers the whole bounds.
      if (!level.transparent && !level.entries.isEmpty()) {
        final EntityEntry firstEntry = (EntityEntry) level.entries.get(0);
        // The entry keeps its colour (first), but its shape is replaced by the whole bounds.
        level.entries.set(0, EntityEntry.of(firstEntry.first, bounds));
      }
    } else {
      // Transparent black.
      this.averageColor = new Color(0, 0, 0, 0);
    }
    // Corners used to measure how a transform scales the image axes.
    cornerX = new Transform3Value(w, 0.0, 0.0);
    cornerY = new Transform3Value(0.0, h, 0.0);
    cornerXY = new Transform3Value(w, h, 0.0);
    this.levels = levels;
  }

  /**
   * Selects a level the coordinate transform area indicates.
   */
  private PyramidLevel selectLevel(Transform4 areaCoordTransform) {
    // A null result lets both draw methods skip drawing.
    if (levels.isEmpty()) return null;
    // Transform all four corners into the viewport
    // and use the largest scaling of an image edge.
    Transform3 origin, origX, origY, origXY;
    origin = areaCoordTransform.transform(Transform3.IDENTITY);
    origX = areaCoordTransform.transform(cornerX);
    origY = areaCoordTransform.transform(cornerY);
    origXY = areaCoordTransform.transform(cornerXY);
    // Each image edge gives the length of the vector that multiply yields for its two transformed
    // corners, divided by that edge's pixel length. With both axes halved, every ratio is 0.5,
    // levelIndex gives floor(log 0.5 / log 0.5) = 1, and the half-size level is chosen.
    return levelFor(Math.max(Math.max(origX.multiply(origin).length() / image.getWidth(),
                                      origXY.multiply(origY).length() / image.getWidth()),
                             Math.max(origY.multiply(origin).length() / image.getHeight(),
                                      origXY.multiply(origX).length() / image.getHeight())));
  }

  /**
   * A ratio above 0.5 selects level 0, raised to minLevel. A ratio at or below 0.5^size selects
   * the last level. Any other ratio uses floor(log base 1/2 of res): 0.3 gives 1.74, so level 1,
   * raised to minLevel.
   */
  private int levelIndex(double res) {
    int result = -1;
    if (res > 0.5) {
      result = Math.max(0, minLevel);
    } else {
      double minRes = Math.pow(0.5, levels.size());
      if (res <= minRes) {
        result = levels.size() - 1;
      } else {
        // level index is the logarithm to base 1/2
        result = (int) Math.floor(Math.log(res) / LOG_HALF);
        result = Math.max(result, minLevel);
      }
    }
    return result;
  }

  private PyramidLevel levelFor(double res) {
    return (PyramidLevel) levels.get(levelIndex(res));
  }

  // Methods

  public final void draw(Graphics2D g,
                         Transform4 p3dTransform,
                         Shape clip) {
    // The transform and clip are changed on a copy so the caller's Graphics2D is unaffected; the
    // copy is disposed at the end.
    Graphics2D og2 = (Graphics2D) g.create();
    if (p3dTransform.isProjective()) {
      // Fill the transformed colour areas of the selected level.
      og2.clip(ClipUtil.transformShape(clip, p3dTransform));
      PyramidLevel level = selectLevel(p3dTransform);
      if (level != null) {
        final Transform4 coordTransform;
        // Scaling by level.scale first maps the entries from level pixels back to full-image
        // coordinates before the projective transform.
        coordTransform = p3dTransform.multiply(GeometryUtils.createUniformTransform(level.scale));
        final Collection transformedEntries = (Collection) CollectionUtils.transformInto(
            new ArrayList(level.entries.size()),
            level.entries,
            new EntryTransformer(level, coordTransform)
        );
        for (Iterator it = transformedEntries.iterator(); it.hasNext();) {
          EntityEntry ge = (EntityEntry) it.next();
          // Each entry pairs a colour (first) with a shape (second).
          og2.setColor((Color) ge.first);
          og2.fill((Shape) ge.second);
        }
      }
    } else {
      // Draw the level's image through the affine form of the transform.
      PyramidLevel level;
      EntityEntry entry;
      if ((level = selectLevel(p3dTransform)) != null
           && (entry = EntityEntry.of(level.image, Double.valueOf(level.scale))) != null) {
        og2.transform(new AffineMatrix(p3dTransform).toAffineTransform());
        og2.clip(clip);
        // For a 400-pixel image, level 2 is 100 pixels wide and is drawn scaled by 4.0, so it
        // covers the original area.
        og2.drawImage((Image) entry.first,
            AffineTransform.getScaleInstance(((Double) entry.second).doubleValue(),
                                             ((Double) entry.second).doubleValue()),
            ImagePyramid.OBSERVER);
      }
    }
    og2.dispose();
  }

  public final void draw(Graphics2D g, AffineMatrix3 t3, Shape clip) {
    PyramidLevel level;
    EntityEntry entry;
    if (!levels.isEmpty()) {
      final double maxX, maxY;
      // The lengths of the transformed unit axes give the pixel scale: a uniform 0.25 selects
      // level 2, which is drawn scaled by 4.
      maxX = t3.transform(Vector2Op.X_AXIS).length();
      maxY = t3.transform(Vector2Op.Y_AXIS).length();
      final double pixel = Math.max(maxX, maxY);
      level = levelFor(pixel);
    } else {
      level = null;
    }
    if (level != null && (entry = EntityEntry.of(level.image, Double.valueOf(level.scale))) != null) {
      // The copy keeps the transform and clip away from the caller's graphics.
      final Graphics2D og2 = (Graphics2D) g.create();
      og2.transform(new AffineMatrix(t3).toAffineTransform());
      og2.clip(clip);
      og2.drawImage((Image) entry.first,
          AffineTransform.getScaleInstance(((Double) entry.second).doubleValue(),
                                           ((Double) entry.second).doubleValue()),
          OBSERVER);
      og2.dispose();
    }
  }

  /**
   * Returns the bounds shape.
   */
  public final Shape getBounds() {
    return bounds;
  }

  /**
   * Returns the entries of the full-resolution level, or an empty list when there are no levels.
   */
  public final Iterable getEntries() {
    if (levels.isEmpty()) return Collections.emptyList();
    else return ( (PyramidLevel) levels.get(0) ).entries;
  }

  public final ImagePyramid withResolution(int minRes) {
    if (levels.isEmpty()) return this;

    // With minRes 100 and a 400-pixel larger side, the ratio is 0.25, giving index 2. The new view
    // then never draws levels 0 or 1. This view's own minLevel also applies here.
    int index = levelIndex((double)(minRes) / (double)(Math.max(image.getWidth(), image.getHeight())));
    if (index != 0) {
      return new ImagePyramid(this, index);
    } else {
      // Index 0 needs no lower bound, so this pyramid serves as is.
      return this;
    }
  }

}
