package unnamed;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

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
    final List result = new ArrayList();
    HatchBoundary3 current = null;
    final double[] c = new double[6];
    for (PathIterator it = shape.getPathIterator(null, FLATNESS); !it.isDone(); it.next()) {
      switch (it.currentSegment(c)) {
        case PathIterator.SEG_MOVETO:
          current = new HatchBoundary3(16);
          result.add(current);
          current.addVertex(c[0], c[1]);
          break;
        case PathIterator.SEG_LINETO:
          if (current == null) {
            current = new HatchBoundary3(16);
            result.add(current);
          }
          current.addVertex(c[0], c[1]);
          break;
        default:
          if (current != null) {
            current.setClosed(true);
            current = null;
          }
          break;
      }
    }
    return (HatchBoundary3[]) result.toArray(new HatchBoundary3[result.size()]);
  }

  /**
   * Same as {@link #toHatchBoundaries(Shape)}.
   */
  public static HatchBoundary3[] hatchBoundaries(Shape shape) {
    return toHatchBoundaries(shape);
  }
}
