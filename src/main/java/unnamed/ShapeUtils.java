package unnamed;

import java.awt.Shape;

/**
 * Splits shapes into polygons.
 */
public final class ShapeUtils {

  /** Flatness used for curves. */
  private static final double FLATNESS = 0.01;

  private ShapeUtils() {
  }

  /**
   * Returns one polygon per sub-path of the flattened shape; a polygon is closed where its
   * sub-path is closed.
   */
  public static HatchBoundary3[] toHatchBoundaries(Shape shape) {
    return ClipUtil.splitLoops(shape, FLATNESS, false);
  }

  /**
   * Same as {@link #toHatchBoundaries(Shape)}.
   */
  public static HatchBoundary3[] hatchBoundaries(Shape shape) {
    return toHatchBoundaries(shape);
  }
}
