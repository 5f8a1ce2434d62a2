package unnamed;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Clip classification constants and tests of boxes and shapes against clip areas.
 */
public final class ClipUtil {

  public static final ClipResult UNCLIPPED = ClipResult.UNCLIPPED;
  public static final ClipResult CLIPPED = ClipResult.CLIPPED;
  public static final ClipResult CLIPPED_AWAY = ClipResult.CLIPPED_AWAY;

  /** Wholly inside the clip area. */
  public static final ClipResult INSIDE = ClipResult.UNCLIPPED;
  /** Partly inside the clip area. */
  public static final ClipResult PARTIAL = ClipResult.CLIPPED;
  /** Crossing the border of the clip area. */
  public static final ClipResult CROSSING = ClipResult.CLIPPED;
  /** Wholly outside the clip area. */
  public static final ClipResult OUTSIDE = ClipResult.CLIPPED_AWAY;
  /** Visible without clipping. */
  public static final ClipResult VISIBLE = ClipResult.UNCLIPPED;
  /** A cache keeps the whole geometry, so nothing is clipped away while it is filled. */
  public static final ClipResult CLIP_CACHED = ClipResult.UNCLIPPED;
  /** Direct drawing clips everything it draws. */
  public static final ClipResult CLIP_DIRECT = ClipResult.CLIPPED;

  /** A shape without any point. */
  public static final Shape EMPTY_SHAPE = new Path2D.Double();

  /** Flatness used when shapes are split into polygons. */
  private static final double FLATNESS = 0.01;

  private ClipUtil() {
  }

  // Paths and polygons

  /**
   * Returns a new empty path with the given winding rule
   * ({@link PathIterator#WIND_EVEN_ODD} or {@link PathIterator#WIND_NON_ZERO}).
   */
  public static PathBuilder createPath(int windingRule) {
    final PathBuilder path = new PathBuilder();
    path.setWindingRule(windingRule);
    return path;
  }

  /**
   * Returns a new empty path with the non-zero winding rule.
   */
  public static PathBuilder createPath() {
    return new PathBuilder();
  }

  /**
   * Returns a new path holding the given shape.
   */
  public static PathBuilder createPath(Shape shape) {
    return new PathBuilder(shape);
  }

  public static PathBuilder create() {
    return createPath();
  }

  public static PathBuilder create(int windingRule) {
    return createPath(windingRule);
  }

  public static PathBuilder createPathBuilder() {
    return createPath();
  }

  public static PathBuilder createPathBuilder(int windingRule) {
    return createPath(windingRule);
  }

  public static PathBuilder newBuilder(int windingRule) {
    return createPath(windingRule);
  }

  /**
   * Returns an independent copy of the path.
   */
  public static PathBuilder copyPath(PathBuilder path) {
    final PathBuilder copy = new PathBuilder(path);
    copy.setWindingRule(path.getWindingRule());
    return copy;
  }

  public static PathBuilder toPath(Shape shape) {
    return createPath(shape);
  }

  /**
   * Returns a new empty polygon with room for the given number of points.
   */
  public static HatchBoundary3 createBoundary(int capacity) {
    return new HatchBoundary3(capacity);
  }

  public static HatchBoundary3 createHatchBoundary(int capacity) {
    return createBoundary(capacity);
  }

  public static HatchBoundary3 newBoundary(int capacity) {
    return createBoundary(capacity);
  }

  /**
   * Returns a new empty closed polygon with room for the given number of points.
   */
  public static HatchBoundary3 createPathLoop(int capacity) {
    final HatchBoundary3 loop = createBoundary(capacity);
    loop.setClosed(true);
    return loop;
  }

  /**
   * Splits the flattened shape into one closed polygon per sub-path.
   */
  public static HatchBoundary3[] getLoops(Shape shape) {
    return splitLoops(shape, FLATNESS);
  }

  /**
   * Splits the shape, flattened with the given flatness, into one closed polygon per sub-path.
   */
  public static HatchBoundary3[] splitLoops(Shape shape, double flatness) {
    return splitLoops(shape, flatness, true);
  }

  /**
   * Splits the shape, flattened with the given flatness, into one polygon per sub-path; with
   * closeAll every polygon is closed, otherwise only those whose sub-path is closed.
   */
  static HatchBoundary3[] splitLoops(Shape shape, double flatness, boolean closeAll) {
    final List loops = new ArrayList();
    HatchBoundary3 current = null;
    final double[] coords = new double[6];
    for (PathIterator it = shape.getPathIterator(null, flatness); !it.isDone(); it.next()) {
      switch (it.currentSegment(coords)) {
        case PathIterator.SEG_MOVETO:
          current = closeAll ? createPathLoop(16) : createBoundary(16);
          loops.add(current);
          current.addVertex(coords[0], coords[1]);
          break;
        case PathIterator.SEG_LINETO:
          if (current == null) {
            current = closeAll ? createPathLoop(16) : createBoundary(16);
            loops.add(current);
          }
          current.addVertex(coords[0], coords[1]);
          break;
        default:
          if (current != null) {
            current.setClosed(true);
            current = null;
          }
          break;
      }
    }
    return (HatchBoundary3[]) loops.toArray(new HatchBoundary3[loops.size()]);
  }

  /**
   * Same as {@link #getLoops(Shape)}.
   */
  public static HatchBoundary3[] splitLoops(Shape shape) {
    return getLoops(shape);
  }

  /**
   * Builds a face in the parameter plane of a surface: the filled boundaries minus the holes,
   * limited to the parameter ranges (u by {@code primary}, v by {@code secondary}, each widened by
   * the tolerance) where they are bounded. When the parameter mapping turns the orientation
   * around ({@code turnsOrientation} true), filled boundaries and holes swap roles.
   */
  public static Shape buildShape(RangeBounds primary, RangeBounds secondary, Shape[] filled, Shape[] holes,
                                 boolean turnsOrientation, double tolerance) {
    final Shape[] outer = turnsOrientation ? holes : filled;
    final Shape[] inner = turnsOrientation ? filled : holes;
    final Area area = new Area();
    for (int i = 0; i < outer.length; i++) {
      area.add(new Area(outer[i]));
    }
    for (int i = 0; i < inner.length; i++) {
      area.subtract(new Area(inner[i]));
    }
    if (primary.isBounded() || secondary.isBounded()) {
      final double big = 1e30;
      final double u0 = primary.isBounded() ? primary.getMin() - tolerance : -big;
      final double u1 = primary.isBounded() ? primary.getMax() + tolerance : big;
      final double v0 = secondary.isBounded() ? secondary.getMin() - tolerance : -big;
      final double v1 = secondary.isBounded() ? secondary.getMax() + tolerance : big;
      area.intersect(new Area(new Rectangle2D.Double(u0, v0, u1 - u0, v1 - v0)));
    }
    return area;
  }

  /**
   * Returns the shape mapped by the plane transformation as a new path.
   */
  public static PathBuilder transformShape(Shape shape, AffineMatrix3 m) {
    final PathBuilder path = createPath(shape);
    if (m != null) {
      path.transform(m.toAffineTransform());
    }
    return path;
  }

  /**
   * Same as {@link #transformShape(Shape, AffineMatrix3)}.
   */
  public static PathBuilder transform(Shape shape, AffineMatrix3 m) {
    return transformShape(shape, m);
  }

  /**
   * Returns the shape (taken in the plane z == 0) mapped by the spatial transformation as a new
   * path of the mapped <var>x</var> and <var>y</var>. Under a perspective the shape is
   * flattened first.
   */
  public static PathBuilder transformShape(Shape shape, Transform4 t) {
    final PathBuilder path = new PathBuilder();
    final boolean projective = t.isProjective();
    final PathIterator it = projective ? shape.getPathIterator(null, FLATNESS) : shape.getPathIterator(null);
    path.setWindingRule(it.getWindingRule());
    final double[] c = new double[6];
    final Vector3d p = new Vector3d();
    for (; !it.isDone(); it.next()) {
      final int type = it.currentSegment(c);
      final int n = type == PathIterator.SEG_QUADTO ? 2 : type == PathIterator.SEG_CUBICTO ? 3 : type == PathIterator.SEG_CLOSE ? 0 : 1;
      for (int i = 0; i < n; i++) {
        p.setXYZ(c[2 * i], c[2 * i + 1], 0.0);
        t.transformInPlace(p);
        c[2 * i] = p.x;
        c[2 * i + 1] = p.y;
      }
      switch (type) {
        case PathIterator.SEG_MOVETO: path.moveTo(c[0], c[1]); break;
        case PathIterator.SEG_LINETO: path.lineTo(c[0], c[1]); break;
        case PathIterator.SEG_QUADTO: path.quadTo(c[0], c[1], c[2], c[3]); break;
        case PathIterator.SEG_CUBICTO: path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
        default: path.closePath(); break;
      }
    }
    return path;
  }

  // Boxes

  /**
   * Returns the box holding the given extent after the transformation (all eight corners are
   * mapped). An invalid extent gives an invalid box.
   */
  public static BoundingBox transformExtent(Transform4 t, Extent e) {
    final BoundingBox result = new BoundingBox();
    if (e != null && e.isValid()) {
      final Vector3d min = e.getMin();
      final Vector3d max = e.getMax();
      for (int i = 0; i < 8; i++) {
        final Vector3d corner = new Vector3d((i & 1) == 0 ? min.x : max.x,
                                             (i & 2) == 0 ? min.y : max.y,
                                             (i & 4) == 0 ? min.z : max.z);
        t.transformInPlace(corner);
        result.add(corner);
      }
    }
    return result;
  }

  /**
   * Returns the rectangle holding the extent's <var>x</var> and <var>y</var> after the plane
   * transformation, or {@code null} for an invalid extent.
   */
  private static Rectangle2D transformedRect(AffineMatrix3 m, Extent e) {
    if (e == null || !e.isValid()) {
      return null;
    }
    final Vector3d min = e.getMin();
    final Vector3d max = e.getMax();
    final AffineMatrix3 t = m != null ? m : AffineMatrix3.IDENTITY;
    double x0 = Double.POSITIVE_INFINITY, y0 = Double.POSITIVE_INFINITY;
    double x1 = Double.NEGATIVE_INFINITY, y1 = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < 4; i++) {
      final Point2D2 p = t.transformPoint(new Point2D2((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y));
      x0 = Math.min(x0, p.x);
      y0 = Math.min(y0, p.y);
      x1 = Math.max(x1, p.x);
      y1 = Math.max(y1, p.y);
    }
    return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
  }

  /**
   * Tells whether two rectangles share a point (touching borders count).
   */
  private static boolean touches(Rectangle2D a, Rectangle2D b) {
    return a.getMinX() <= b.getMaxX() && b.getMinX() <= a.getMaxX()
           && a.getMinY() <= b.getMaxY() && b.getMinY() <= a.getMaxY();
  }

  /**
   * Tells whether the extent, mapped by the plane transformation, touches the rectangle.
   */
  public static boolean overlaps(Rectangle2D r, AffineMatrix3 m, Extent e) {
    final Rectangle2D box = transformedRect(m, e);
    return box != null && touches(r, box);
  }

  /**
   * Tells whether the extent, mapped by the plane transformation, lies wholly outside the rectangle.
   */
  public static boolean isOutside(Rectangle2D r, AffineMatrix3 m, Extent e) {
    return !overlaps(r, m, e);
  }

  /**
   * Same as {@link #overlaps(Rectangle2D, AffineMatrix3, Extent)}.
   */
  public static boolean intersects(Rectangle2D r, AffineMatrix3 m, Extent e) {
    return overlaps(r, m, e);
  }

  /**
   * Tells whether the extent, mapped by the spatial transformation, touches the rectangle in
   * <var>x</var> and <var>y</var>.
   */
  public static boolean intersects(Rectangle2D r, Transform4 t, Extent e) {
    final BoundingBox box = transformExtent(t, e);
    if (!box.isValid()) {
      return false;
    }
    final Vector3d min = box.getMin();
    final Vector3d max = box.getMax();
    return touches(r, new Rectangle2D.Double(min.x, min.y, max.x - min.x, max.y - min.y));
  }

  /**
   * Tells whether two extents share a point; invalid extents share none.
   */
  public static boolean overlaps(Extent a, Extent b) {
    if (a == null || b == null || !a.isValid() || !b.isValid()) {
      return false;
    }
    final Vector3d amin = a.getMin(), amax = a.getMax(), bmin = b.getMin(), bmax = b.getMax();
    return amin.x <= bmax.x && bmin.x <= amax.x
           && amin.y <= bmax.y && bmin.y <= amax.y
           && amin.z <= bmax.z && bmin.z <= amax.z;
  }

  /**
   * Classifies the extent, mapped by the transformation, against the rectangle in <var>x</var>
   * and <var>y</var>.
   */
  public static ClipResult classifyBounds(Rectangle2D r, Transform4 t, Extent e) {
    final BoundingBox box = transformExtent(t, e);
    if (!box.isValid()) {
      return OUTSIDE;
    }
    final Vector3d min = box.getMin();
    final Vector3d max = box.getMax();
    final Rectangle2D b = new Rectangle2D.Double(min.x, min.y, max.x - min.x, max.y - min.y);
    if (!touches(r, b)) {
      return OUTSIDE;
    }
    if (r.getMinX() <= b.getMinX() && b.getMaxX() <= r.getMaxX()
        && r.getMinY() <= b.getMinY() && b.getMaxY() <= r.getMaxY()) {
      return INSIDE;
    }
    return PARTIAL;
  }

  // Transformations

  /**
   * Tells whether the plane transformation keeps axis-parallel rectangles axis-parallel.
   */
  public static boolean isAxisAligned(AffineMatrix3 m) {
    return m == null || (m.getM01() == 0.0 && m.getM10() == 0.0) || (m.getM00() == 0.0 && m.getM11() == 0.0);
  }

  /**
   * Tells whether the transformation needs no perspective division.
   */
  public static boolean isSimple(Transform4 t) {
    return t == null || !t.isProjective();
  }

  // Shapes

  /**
   * Counts the sub-paths of the shape.
   */
  public static int countContours(Shape shape) {
    int count = 0;
    final double[] coords = new double[6];
    for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
      if (it.currentSegment(coords) == PathIterator.SEG_MOVETO) {
        count++;
      }
    }
    return count;
  }

  /**
   * Tells whether the shape has at least one drawn segment.
   */
  public static boolean hasOutline(Shape shape) {
    final double[] coords = new double[6];
    for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
      final int type = it.currentSegment(coords);
      if (type != PathIterator.SEG_MOVETO && type != PathIterator.SEG_CLOSE) {
        return true;
      }
    }
    return false;
  }
}
