package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A renderer implementing a perspective projection.
 * It clips the edges to the visible parts.
 */
public class PerspectiveClipRenderer extends AbstractViewport {

  /**
   * Default view angle
   */
  private static double defaultAngle = Math.toRadians(45);

  /**
   * The view angle in radians
   */
  private double angle = defaultAngle;

  /**
   * The projection transform
   */
  Transform2 projection = new Transform2();

  /**
   * Returns the projection transform.
   */
  @Override
  protected final Transform4 createTransform() {
    // updateProjection replaces this instance, so a caller holding an earlier one keeps the old
    // matrix.
    return projection;
  }

  /**
   * Updates the projection member variable to match the current parameters.
   */
  @Override
  protected final void  updateProjection() {
    super. updateProjection();
    // aspect is height over width, for example 600/800 = 0.75 for an 800x600 viewport.
    final double aspect = bounds. getHeight()/bounds. getWidth();
    // This is the cotangent of half the view angle; the default 45 degrees gives about 2.414.
    final double va = Math.tan(0.5*(Math.PI - angle));
    // With offset 3 and scale 1, vnear is 2, az is 2 and bz is 3. If offset equals scale, vnear is
    // 0 and the z terms become non-finite.
    final double vnear = offset - scale;
    final double az = (offset + scale)/vnear;
    final double bz = 2*offset*scale/vnear;
    final double ax = extent;
    double ay = extent*aspect;
    // autoScale negates the y factor, flipping the vertical axis.
    if (autoScale) {
      ay = -ay;
    }
    // The last row puts -z into the homogeneous coordinate.
    projection = new Transform2(ax, 0,  0,  0,
                                0,  ay, 0,  0,
                                0,  0,  az, bz,
                                0,  0,  -1, 0);
    // Moves the projected origin to the viewport centre, for example (400, 300) for bounds (0, 0,
    // 800, 600).
    projection. translate(AffineMatrix2.translation(bounds. getX() + 0.5*bounds. getWidth(),
                                                    bounds. getY() + 0.5*bounds. getHeight(),
                                                    0));
    final Transform4 localTransform = getLocalTransform();
    // At the default angle, with scale 1 and aspect 0.75, the factors are about 2.414, 3.219 and
    // 1.
    final Transform4 scale2 = Matrix4.scaling(va*1/scale, va*1/(scale*aspect), 1/scale).multiply(localTransform.toMatrix());
    setTransform(scale2.multiply(AffineMatrix2.translationOf(origin)).multiply(transform));
    Debug.a(getTransform3());
  }

  /**
   * Clips a transformed segment to the view frustum.
   * @param a first vertex, will be overwritten
   * @param b second vertex, will be overwritten
   * @return <code>true</code>, if the line segment is visible
   */
  protected boolean isVisible(final Vector3d a, final Vector3d b) {
    // The edge is a + t*(b - a); clipRange keeps the t interval that passes every plane.
    final double dxO = b. x - a. x;
    final double dzO = b. z - a. z;
    clipRange. reset();
    // Four side planes pair x or y with z, then a depth plane at offsetRatio, and a near plane
    // only when mirrored. Each test narrows clipRange, and the chain stops at the first rejection.
    if (    clipParam(-dxO-dzO, a. x + a. z, clipRange)
        &&  clipParam( dxO-dzO,-a. x + a. z, clipRange)
        &&  clipParam( (b. y - a. y)-dzO,-a. y + a. z, clipRange)
        &&  clipParam(-(b. y - a. y)-dzO, a. y + a. z, clipRange)
        &&  clipParam(-dzO, a. z - offsetRatio, clipRange)
        && (!mirrored || clipParam( dzO, -a. z - 1, clipRange)) ) {
      final double dyO = b. y - a. y;
      // b is moved first because its new position is computed from a's original coordinates.
      if (clipRange. tMax < 1) {
        b. x = a. x + clipRange. tMax*dxO;
        b. y = a. y + clipRange. tMax*dyO;
        b. z = a. z + clipRange. tMax*dzO;
      }
      if (clipRange. tMin > 0) {
        a. x += clipRange. tMin*dxO;
        a. y += clipRange. tMin*dyO;
        a. z += clipRange. tMin*dzO;
      }
      return true;
    }
    return false;
  }

  /**
   * Clips a transformed line segment to the viewport.
   * @param a first end point
   * @param b second end point
   * @param c the color
   * @return <code>true</code> if the segment is visible
   */
  private boolean drawClippedSegment(final Vector3d a, final Vector3d b, final Color c) {
    // The ends are copied into the scratch vectors so clipping does not overwrite the caller's
    // points. Sharing those vectors makes this method non-reentrant.
    tmpStart. set((Vector3) a);
    tmpEnd. set((Vector3) b);
    if (isVisible(tmpStart, tmpEnd)) {
      projection. apply(tmpStart);
      projection. apply(tmpEnd);
      // Depth is not needed once the ends are projected, so both are flattened.
      tmpStart. z = tmpEnd. z = 0;
      parent.drawLine(tmpStart, tmpEnd, c);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Transform the data series according to the given transform and clip it if necessary.
   * @param pts data array to transform
   * @param cnt number of vertices with valid data
   * @param col the color
   * @param mode display mode for polygon
   * @return <code>true</code> if something was visible
   */
  @Override
  protected final boolean acceptPolygon(Vector3d[] pts, int cnt, final Color col, final DrawMode mode) {
    // Without clipping, the combined transform is applied directly.
    if (enabled) {
      parent.drawPolyline(transformPointsZeroed(pts, cnt, getTransform3()), cnt, col, mode);
      return true;
    }
    // A single point is drawn as a zero-length line so it still goes through clipping.
    if (cnt == 1) {
      return acceptLine(pts[0], pts[0], col);
    }
    // Filled polygons branch off before the count check, so an empty filled polygon still reaches
    // drawFilledPolygon.
    if (mode == DrawMode.DRAW_FILLED) {
	    return drawFilledPolygon(pts, cnt, col);
    }
    if (cnt > 0) {
      boolean didDraw = false;
      pts  = transformPoints(pts, cnt, getTransform());
      // Each edge is clipped separately; didDraw becomes true if any piece survives.
      for (int i = 1; i<cnt; i++) {
        didDraw |= drawClippedSegment(pts[i-1], pts[i], col);
      }
      // Only open polylines skip the closing edge from the last vertex back to the first.
      if (mode != DrawMode.DRAW_OPEN) {
        didDraw |= drawClippedSegment(pts[cnt-1], pts[0], col);
      }
      return didDraw;
    } else {
      return false;
    }
  }

  /**
   * Clips the polygon to the view frustum and renders it filled.
   * @param pointsOwner the data points
   * @param count number of used data points
   * @param col the color
   * @return <code>true</code> if something is visible
   */
  protected boolean drawFilledPolygon(Vector3d[] pointsOwner, int count, final Color col) {
    final ViewportPolygonClip clipper = new ViewportPolygonClip(this, pointsOwner, count).clipToBounds();
    pointsOwner = clipper.getPoints();
    count = clipper.getCount();
    // A polygon clipped away completely comes back with count 0 and is not drawn.
    if (count > 0) {
	    parent.drawPolyline( pointsOwner, count, col, DrawMode.DRAW_FILLED);
	    return true;
    } else {
	    return false;
    }
  }

  /**
   * Sends a TransformedShape through the current transform to the renderer if it is visible.
   * @param shape TransformedShape object to transform shape, render in canvas
   * @param c color to draw
   * @param filled whether the shape is filled or only the boundary is drawn
   * @return <code>true</code> if something is visible
   */
  @Override
  public final boolean acceptFace(final TransformedShape shape, final Color c, final boolean filled) {
    if (enabled) {
      parent.drawPath(shape.transformBy(getTransform3()), c, filled);
      return true;
    } else {
      // Only boxes crossing a boundary are clipped; wholly visible ones are drawn unchanged, and
      // hidden ones are skipped.
      final ClipResult classification = classify(shape.getBounds());
      switch (classification) {
	      case CLIPPED_AWAY:
          Debug.a("Clipped away: %0", shape.getBounds());
          return false;
	      case UNCLIPPED:
          parent.drawPath(shape.transformBy(getTransform3()), c, filled);
          return true;
	      default:
          break;
      }
      // A filled shape whose clip leaves no loops falls through and returns false.
      if (filled) {
        if (drawFilledPath(shape, c)) {
          return true;
        }
      } else {
        final HatchBoundary3[] boundaries = ShapeUtils.hatchBoundaries(shape.shape);
        if (boundaries.length > 0) {
          final Transform4 t = shape.transform;
          for (final HatchBoundary3 boundary : boundaries) {
            // Boundary points get z = 0 and are mapped by the shape's own transform before they
            // are drawn.
            final Vector3d[] points = new Vector3d[boundary.pointCount()];
            for (int i = points.length-1; i>=0; i--) {
              Point2D point = boundary.getPoint(i);
              points[i] = new Vector3d(point.getX(), point.getY(), 0);
              t.apply(points[i]);
            }
            // Open boundaries skip their closing edge.
            drawPolygon(points, points.length, c, boundary.isClosed() ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
          }
          // Returns true once any boundary exists, whether or not part of it stays visible.
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Draws a filled path. Fills the space covered by the path
   * with the current color.
   * @param path A path assuming that it is closed automatically
   * @param col color to draw the path with
   * @return <code>true</code> if something is visible
   */
  protected boolean drawFilledPath(final TransformedShape path, final Color col) {
    final ViewportPathClip pathClip = new ViewportPathClip(this, path).createTransform();
    if (pathClip. hasLoops()) {
      parent.drawPath(pathClip.build(projection), col, true);
      return true;
    }
    return false;
  }

  /**
   * Converts the primitive into a shape and draws it if it is visible.
   * It the primitive intersects the clipping boundaries, it will be
   * clipped while converting to the rendering canvas.
   * @param prim EdgePrimitive object to draw.
   * @return true if a part of the object is visible
   */
  @Override
  protected final  boolean acceptPrimitive(final DrawOp prim) {
    if (enabled) {
      parent.drawGlyph(prim.transformBy(getTransform3()));
      return true;
    } else {
      final ClipResult classification = classify(prim.getBounds());
      switch (classification) {
	      case CLIPPED_AWAY:
          return false;
	      case UNCLIPPED:
          parent.drawGlyph(prim.transformBy(getTransform3()));
          return true;
	      default:
          break;
      }
      final ViewportPathClip pathClip = new ViewportPathClip(this, prim.getTransformedShape()).createTransform();
      if (pathClip. hasLoops()) {
        // The clipped outline is built with no extra transform; the combined transform is attached
        // to the new primitive together with the original image.
        final TransformedShape shape = pathClip.build(Transform4.IDENTITY);
        parent.drawGlyph(new DrawOp(prim.pyramid, shape.shape, getTransform3().multiply(prim.transform)));
        return true;
      }
    }
    return false;
  }

  /**
   * Clips the loops against the frustum side plane depending on x and z.
   * Loops which are clipped away completely are removed.
   * @param segments the polygons to clip. Will be changed by the method!
   * @return the clipped loops
   */
  protected static List<List<VertexPair>> clipToPlaneXZ(List<List<VertexPair>> segments) {
    // For each loop, every edge runs from the previous vertex to the current one, starting with
    // the closing edge from the last vertex.
    final ParamRange pr = new ParamRange();
    List<SortableEdge> retainedPolys = new LinkedList<SortableEdge>();
    for (Iterator<List<VertexPair>> lit = segments.iterator(); lit.hasNext(); ) {
      List<VertexPair> seg = lit.next();
      boolean completelyLeft = false;
      final int startIdx = retainedPolys.size();
      // Empty loops record nothing and are never removed.
      if (!seg.isEmpty()) {
        int lastIdx = seg.size()-1;
        VertexPair lastPointPair = seg.get(lastIdx);
        for (final VertexPair currPair : seg) {
          final double dxO = currPair.vertex. x - lastPointPair.vertex. x;
          final double dzO = currPair.vertex. z - lastPointPair.vertex. z;
          pr.reset();
          if (AbstractViewport.clipParam(-dxO-dzO, lastPointPair.vertex. x + lastPointPair.vertex. z, pr)) {
            // A single plane cuts an edge at most once, so at most one crossing per edge is
            // recorded.
            if (pr.tMin > 0) {
              // The cut position is the start vertex index plus the edge fraction. For example, a
              // cut 0.25 along the edge from vertex 3 gives 3.25. true marks where the loop enters
              // the kept side, false where it leaves.
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMin, true, VertexPair.interpolate(lastPointPair, currPair, pr.tMin)));
            } else if (pr.tMax < 1) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMax, false, VertexPair.interpolate(lastPointPair, currPair, pr.tMax)));
            }
          } else {
            completelyLeft = true;
          }
          lastPointPair = currPair;
          // Keeps lastIdx as the index of lastPointPair: it starts at size-1 and wraps to 0 after
          // the first edge.
          lastIdx = (lastIdx +1) % seg.size();
        }
      }
      // Some edge was rejected yet no crossing was found, so no part of the loop remains and it is
      // removed from segments. A loop whose edges were all kept stays unchanged.
      if (completelyLeft && retainedPolys.size() == startIdx) {
        lit.remove();
      }
    }
    // Without any crossing, the remaining loops are returned as they are; otherwise they go to
    // joinLoops with the recorded crossings.
    return retainedPolys.isEmpty()
      ? segments
      : joinLoops(segments, retainedPolys);
  }

  /**
   * Clips the loops against the frustum side plane depending on -x and z.
   * Loops which are clipped away completely are removed.
   * @param segments the polygons to clip. Will be changed by the method!
   * @return the clipped loops
   */
  protected static List<List<VertexPair>> clipToPlaneNegXZ(List<List<VertexPair>> segments) {
    final ParamRange pr = new ParamRange();
    List<SortableEdge> retainedPolys = new LinkedList<SortableEdge>();
    for (Iterator<List<VertexPair>> lit = segments.iterator(); lit.hasNext(); ) {
      List<VertexPair> seg = lit.next();
      boolean completelyLeft = false;
      final int startIdx = retainedPolys.size();
      if (!seg.isEmpty()) {
        int lastIdx = seg.size()-1;
        VertexPair lastPointPair = seg.get(lastIdx);
        for (final VertexPair currPair : seg) {
          final double dxO = currPair.vertex. x - lastPointPair.vertex. x;
          final double dzO = currPair.vertex. z - lastPointPair.vertex. z;
          pr.reset();
          // Same edge scheme as clipToPlaneXZ, against the side plane pairing -x with z.
          if (AbstractViewport.clipParam(dxO-dzO, -lastPointPair.vertex. x + lastPointPair.vertex. z, pr)) {
            if (pr.tMin > 0) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMin, true, VertexPair.interpolate(lastPointPair, currPair, pr.tMin)));
            } else if (pr.tMax < 1) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMax, false, VertexPair.interpolate(lastPointPair, currPair, pr.tMax)));
            }
          } else {
            completelyLeft = true;
          }
          lastPointPair = currPair;
          lastIdx = (lastIdx +1) % seg.size();
        }
      }
      if (completelyLeft && retainedPolys.size() == startIdx) {
        lit.remove();
      }
    }
    return retainedPolys.isEmpty()
      ? segments
      : joinLoops(segments, retainedPolys);
  }

  /**
   * Clips the loops against the frustum side plane depending on -y and z.
   * Loops which are clipped away completely are removed.
   * @param segments the polygons to clip. Will be changed by the method!
   * @return the clipped loops
   */
  protected static List<List<VertexPair>> clipToPlaneYZ(List<List<VertexPair>> segments) {
    final ParamRange pr = new ParamRange();
    List<SortableEdge> retainedPolys = new LinkedList<SortableEdge>();
    for (Iterator<List<VertexPair>> lit = segments.iterator(); lit.hasNext(); ) {
      List<VertexPair> seg = lit.next();
      boolean completelyLeft = false;
      final int startIdx = retainedPolys.size();
      if (!seg.isEmpty()) {
        int lastIdx = seg.size()-1;
        VertexPair lastPointPair = seg.get(lastIdx);
        for (final VertexPair currPair : seg) {
          final double dyO = currPair.vertex. y - lastPointPair.vertex. y;
          final double dzO = currPair.vertex. z - lastPointPair.vertex. z;
          pr.reset();
          // Same edge scheme as clipToPlaneXZ, against the side plane pairing -y with z.
          if (AbstractViewport.clipParam(dyO-dzO, -lastPointPair.vertex. y + lastPointPair.vertex. z, pr)) {
            if (pr.tMin > 0) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMin, true, VertexPair.interpolate(lastPointPair, currPair, pr.tMin)));
            } else if (pr.tMax < 1) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMax, false, VertexPair.interpolate(lastPointPair, currPair, pr.tMax)));
            }
          } else {
            completelyLeft = true;
          }
          lastPointPair = currPair;
          lastIdx = (lastIdx +1) % seg.size();
        }
      }
      if (completelyLeft && retainedPolys.size() == startIdx) {
        lit.remove();
      }
    }
    return retainedPolys.isEmpty()
      ? segments
      : joinLoops(segments, retainedPolys);
  }

  /**
   * Clips the loops against the frustum side plane depending on y and z.
   * Loops which are clipped away completely are removed.
   * @param segments the polygons to clip. Will be changed by the method!
   * @return the clipped loops
   */
  protected static List<List<VertexPair>> clipToPlaneNegYZ(List<List<VertexPair>> segments) {
    final ParamRange pr = new ParamRange();
    List<SortableEdge> retainedPolys = new LinkedList<SortableEdge>();
    for (Iterator<List<VertexPair>> lit = segments.iterator(); lit.hasNext(); ) {
      List<VertexPair> seg = lit.next();
      boolean completelyLeft = false;
      final int startIdx = retainedPolys.size();
      if (!seg.isEmpty()) {
        int lastIdx = seg.size()-1;
        VertexPair lastPointPair = seg.get(lastIdx);
        for (final VertexPair currPair : seg) {
          final double dyO = currPair.vertex. y - lastPointPair.vertex. y;
          final double dzO = currPair.vertex. z - lastPointPair.vertex. z;
          pr.reset();
          // Same edge scheme as clipToPlaneXZ, against the side plane pairing y with z.
          if (AbstractViewport.clipParam(-dyO-dzO, lastPointPair.vertex. y + lastPointPair.vertex. z, pr)) {
            if (pr.tMin > 0) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMin, true, VertexPair.interpolate(lastPointPair, currPair, pr.tMin)));
            } else if (pr.tMax < 1) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMax, false, VertexPair.interpolate(lastPointPair, currPair, pr.tMax)));
            }
          } else {
            completelyLeft = true;
          }
          lastPointPair = currPair;
          lastIdx = (lastIdx +1) % seg.size();
        }
      }
      if (completelyLeft && retainedPolys.size() == startIdx) {
        lit.remove();
      }
    }
    return retainedPolys.isEmpty()
      ? segments
      : joinLoops(segments, retainedPolys);
  }

  /**
   * Clips a 2d polygon to the far clipping plane.
   * @param segments the polygons to clip. Will be changed by the method!
   * @param depth the depth of the far clipping plane
   * @return the clipped loops
   */
  protected static List<List<VertexPair>> clipToDepthPlane(List<List<VertexPair>> segments, final double depth) {
    final ParamRange pr = new ParamRange();
    List<SortableEdge> retainedPolys = new LinkedList<SortableEdge>();
    for (Iterator<List<VertexPair>> lit = segments.iterator(); lit.hasNext(); ) {
      List<VertexPair> seg = lit.next();
      boolean completelyLeft = false;
      final int startIdx = retainedPolys.size();
      if (!seg.isEmpty()) {
        int lastIdx = seg.size()-1;
        VertexPair lastPointPair = seg.get(lastIdx);
        for (final VertexPair currPair : seg) {
          final double dzO = currPair.vertex. z - lastPointPair.vertex. z;
          pr.reset();
          // Same edge scheme as clipToPlaneXZ, against the plane at the given depth.
          if (AbstractViewport.clipParam(-dzO, lastPointPair.vertex. z - depth, pr)) {
            if (pr.tMin > 0) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMin, true, VertexPair.interpolate(lastPointPair, currPair, pr.tMin)));
            } else if (pr.tMax < 1) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMax, false, VertexPair.interpolate(lastPointPair, currPair, pr.tMax)));
            }
          } else {
            completelyLeft = true;
          }
          lastPointPair = currPair;
          lastIdx = (lastIdx +1) % seg.size();
        }
      }
      if (completelyLeft && retainedPolys.size() == startIdx) {
        lit.remove();
      }
    }
    return retainedPolys.isEmpty()
      ? segments
      : joinLoops(segments, retainedPolys);
  }

  /**
   * Clips a 2d polygon to the near clipping plane.
   * Loops which are clipped away completely are removed.
   * @param segments the polygons to clip. Will be changed by the method!
   * @return the clipped loops
   */
  protected static List<List<VertexPair>> clipToNearPlane(List<List<VertexPair>> segments) {
    final ParamRange pr = new ParamRange();
    List<SortableEdge> retainedPolys = new LinkedList<SortableEdge>();
    for (Iterator<List<VertexPair>> lit = segments.iterator(); lit.hasNext(); ) {
      List<VertexPair> seg = lit.next();
      boolean completelyLeft = false;
      final int startIdx = retainedPolys.size();
      if (!seg.isEmpty()) {
        int lastIdx = seg.size()-1;
        VertexPair lastPointPair = seg.get(lastIdx);
        for (final VertexPair currPair : seg) {
          final double dzO = currPair.vertex. z - lastPointPair.vertex. z;
          pr.reset();
          // Same edge scheme as clipToPlaneXZ, against the near plane.
          if (AbstractViewport.clipParam(dzO, -lastPointPair.vertex. z - 1, pr)) {
            if (pr.tMin > 0) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMin, true, VertexPair.interpolate(lastPointPair, currPair, pr.tMin)));
            } else if (pr.tMax < 1) {
              retainedPolys.add(new SortableEdge(seg, lastIdx + pr.tMax, false, VertexPair.interpolate(lastPointPair, currPair, pr.tMax)));
            }
          } else {
            completelyLeft = true;
          }
          lastPointPair = currPair;
          lastIdx = (lastIdx +1) % seg.size();
        }
      }
      if (completelyLeft && retainedPolys.size() == startIdx) {
        lit.remove();
      }
    }
    return retainedPolys.isEmpty()
      ? segments
      : joinLoops(segments, retainedPolys);
  }

  /**
   * Creates a renderer.
   * @param canvas background renderer
   * @param viewport the view port rectangle
   * @param initialTransform the current transform of shapes to <b>this</b> renderer
   * @param angle the view angle
   */
  public PerspectiveClipRenderer(final Canvas2 canvas, final Rectangle2D viewport, final Transform4 initialTransform, final double angle) {
    super(canvas, viewport, initialTransform);
    // angle must be set before updateProjection runs, because updateProjection reads it.
    this. angle = angle;
    updateProjection();
  }

  /**
   * Creates a renderer.
   * @param viewport the view port rectangle
   * @param initialTransform the current transform of shapes to <b>this</b> renderer
   * @param angle the view angle
   */
  public PerspectiveClipRenderer(final Rectangle2D viewport, final Transform4 initialTransform, final double angle) {
    super(viewport, initialTransform);
    this. angle = angle;
    updateProjection();
  }

  /**
   * Creates a copy of this
   */
  @Override
  public Object clone() {
    PerspectiveClipRenderer result = (PerspectiveClipRenderer) super.clone();
    // Gives the copy its own projection instance instead of sharing this one's.
    result. projection = new Transform2(projection);
    return result;
  }

  /**
   * Checks a bounding box to be not clipped.
   * @param ext the bounds to test
   * @return {@link ClipUtil#INSIDE} if the cube is completely visible,
   * {@link ClipUtil#OUTSIDE}, if the cube is clipped away
   * and {@link ClipUtil#CROSSING}, if the cube has to be clipped.
   */
  public ClipResult classify(final Extent ext) {
    if (!ext.isValid()) {
      return ClipUtil.OUTSIDE;
    }
    if (enabled) {
      return ClipUtil.INSIDE;
    }
    final Extent newExt = ClipUtil.transformExtent(getTransform(), ext);
    final Vector3d min = newExt.getMin();
    final Vector3d max = newExt.getMax();
    final double upperBound = max. z;
    final double lowerBound = min. z;
    // INSIDE requires the x and y ranges to lie within [maxZ, -maxZ], for example [-2, 2] for a
    // maximum z of -2, and the depth tests to pass.
    if (    min. x >= upperBound
        &&  -max. x >= upperBound
        &&  min. y >= upperBound
        &&  -max. y >= upperBound
        &&  upperBound <= offsetRatio
        && (!mirrored || lowerBound >= -1) ) {
      return ClipUtil.INSIDE;
    } else if (    max. x < lowerBound
                || -min. x < lowerBound
                || max. y < lowerBound
                || -min. y < lowerBound
                || lowerBound > offsetRatio
                || (mirrored && upperBound < -1) ) {
      // Reached when the whole box lies beyond one side even against minZ, whose range [minZ,
      // -minZ] is the widest, or when it lies past the depth bounds.
      return ClipUtil.OUTSIDE;
    } else {
      // Anything else may be partly visible and has to be clipped.
      return ClipUtil.CROSSING;
    }
  }

  /**
   * Returns the combination of the projection and the current transform.
   */
  public final Transform4 getTransform3() {
    return projection.multiply(getTransform());
  }

  public final void beginDrawing() {
    parent.beginDrawing();
  }

  public final void endDrawing() {
    parent.endDrawing();
  }

  @Override
  public final double getDepth() {
    // For example, an angle of 90 degrees with tolerance 1 gives 2*1*tan(45°) = 2.
    return 2*getTolerance()*Math.tan(0.5*angle);
  }
}
