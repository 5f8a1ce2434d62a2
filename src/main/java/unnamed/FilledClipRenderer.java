package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * A clipping renderer which clips only against the depth planes
 * and renders polygons and shapes filled.
 */
public final class FilledClipRenderer extends ClippingRenderer {

  /**
   * Creates a renderer
   * @param canvas the display to render to
   * @param viewport the view port rectangle
   * @param offsetRatio offset ratio
   * @param initialTransform initial transform
   */
  public FilledClipRenderer(final Canvas2 canvas, final Rectangle2D viewport, final double offsetRatio, final Transform4 initialTransform) {
    super(canvas, viewport, offsetRatio, initialTransform);
  }

  /**
   * Creates a renderer
   * @param viewport the view port rectangle
   * @param offsetRatio offset ratio
   * @param initialTransform initial transform
   */
  public FilledClipRenderer(final Rectangle2D viewport, final double offsetRatio, final Transform4 initialTransform) {
    super(viewport, offsetRatio, initialTransform);
  }

  /**
   * Clips a transformed segment in z direction only.
   * @param a first vertex, will be overwritten
   * @param b second vertex, will be overwritten
   * @return <code>true</code>, if the line segment is visible
   */
  @Override
  protected final boolean isVisible(final Vector3d a, final Vector3d b) {
    // clipRange is a shared member, so it is reset on every call and calls must not overlap.
    clipRange.reset();
    final double dx = b. x - a. x;
    final double dy = b. y - a. y;
    final double dz = b. z - a. z;
    // The second depth test applies only when mirrored; otherwise the first plane alone limits the
    // segment.
    if (    clipParam(-dz, a. z + offsetRatio, clipRange)
        && (!mirrored || clipParam( dz, -a. z - 1.0, clipRange)) ) {
      // b is moved before a because its new position is computed from a's original coordinates;
      // moving a first would shift b as well.
      if (clipRange. tMax < 1) {
        b. x = a. x + clipRange. tMax*dx;
        b. y = a. y + clipRange. tMax*dy;
        b. z = a. z + clipRange. tMax*dz;
      }
      if (clipRange. tMin > 0) {
        a. x += clipRange. tMin*dx;
        a. y += clipRange. tMin*dy;
        a. z += clipRange. tMin*dz;
      }
      return true;
    }
    return false;
  }

  /**
   * Renders a clipped polygon.
   * @param pts the data points
   * @param cnt number of used data points
   * @return <code>true</code> if something is visible
   */
  @Override
  protected final boolean fillPolygon(Vector3d[] pts, int cnt, final Color col) {
    // The clipper returns points with z set to 0; transform2 is then applied to those points in
    // place.
    final FilledPolygonClipper clipper = new FilledPolygonClipper(this, pts, cnt).clipToDepth();
    pts  = clipper. getPoints();
    cnt = clipper. getCount();
    // A polygon clipped away entirely yields no vertices, and nothing is drawn.
    if (cnt <= 0) {
      return false;
    }
    final Transform4 t2 = transform2;
    for (int i = 0; i<cnt; i++) {
      t2. apply(pts[i]);
    }
    parent.drawPolyline(pts, cnt, col, DrawMode.DRAW_FILLED);
    return true;
  }

  /**
   * Fills the shape.
   * @param shape shape
   * @param c color
   * @return <code>true</code> if the shape is visible
   */
  @Override
  protected final boolean fillShape(final TransformedShape shape, final Color c) {
    // Shapes whose loops are all clipped away are not added.
    final FilledPathClipper clipper = new FilledPathClipper(this, shape).createTransform();
    if (clipper.hasLoops()) {
      parent.drawPath(clipper.build(transform2), c, true);
      return true;
    }
    return false;
  }

  /**
   * Checks a bounding box to be not clipped.
   * @return {@link ClipUtil#INSIDE} if the cube is in front of the front clipping
   * plane, {@link ClipUtil#OUTSIDE}, if the cube is behind the front clipping plane
   * and {@link ClipUtil#CROSSING}, if parts of the cube are in front of the front
   * clipping plane.
   */
  @Override
  public final ClipResult classify(final Extent ext) {
    // An invalid extent is rejected even when clipping is off.
    if (!ext.isValid()) {
      return ClipUtil.OUTSIDE;
    }
    if (enabled) {
      return ClipUtil.INSIDE;
    }
    final Extent newExt = ClipUtil.transformExtent(getTransform(), ext);
    final Vector3d min = newExt.getMin();
    final Vector3d max = newExt.getMax();
    // Decided on the transformed bounds: OUTSIDE when the whole box fails a depth test, INSIDE
    // when it passes all of them, CROSSING otherwise.
    if (min. z > offsetRatio || (mirrored && max. z < -1)) {
      return ClipUtil.OUTSIDE;
    } else if (max. z <= offsetRatio && (!mirrored || min. z >= -1)) {
      return ClipUtil.INSIDE;
    } else {
      return ClipUtil.CROSSING;
    }
  }

  /**
   * Creates a copy of this
   */
  @Override
  public final Object clone() {
    return super. clone();
  }
}
