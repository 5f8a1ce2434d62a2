package de.torrino.dxf.fonts;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;

import unnamed.ClipUtil;
import unnamed.PathBuilder;
import unnamed.Vector2Value;
import unnamed.VertexPair;
import unnamed.Vector2Op;

/**
 * The class {@link de.torrino.dxf.fonts.BasicCharShape}
 * offers some basic functionality for implementations of
 * the {@link de.torrino.dxf.fonts.CharShape} interface.
 */
public abstract class BasicCharShape implements CharShape {
  /**
   * Convert a shape into a path, dropping redundant moves and lines.
   *
   * @param shape the shape to convert, may be <code>null</code>
   * @param transform an optional transform to apply
   * @return the converted shape, or an empty shape if <code>shape</code> is <code>null</code>
   */
  protected static Shape toPath(Shape shape, AffineTransform transform) {
    // A null shape yields the empty shape and is never iterated.
    if (shape == null)
      return ClipUtil.EMPTY_SHAPE;
    
    PathIterator it = shape.getPathIterator(transform);
    PathBuilder path = ClipUtil.createPath(it.getWindingRule());
    float[] coords = new float[6];
    // A move is held back until a drawing segment follows. Repeated moves then keep only the last
    // one, and a trailing move emits nothing.
    Point2D pendingMove = null;
    Point2D lastPoint = new Point2D.Float();
    while (!it.isDone()) {
      switch (it.currentSegment(coords)) {
        case PathIterator.SEG_MOVETO:
          if (pendingMove == null)
            pendingMove = new Point2D.Float(coords[0], coords[1]);
          else
            pendingMove.setLocation(coords[0], coords[1]);
          break;
        case PathIterator.SEG_LINETO:
          if (pendingMove != null) {
            path.moveTo((float) pendingMove.getX(), (float) pendingMove.getY());
            lastPoint.setLocation(pendingMove);
            pendingMove = null;
            path.lineTo(coords[0], coords[1]);
            lastPoint.setLocation(coords[0], coords[1]);
          } else {
            // A line to the current point has zero length and is dropped.
            if (lastPoint.getX() != coords[0] || lastPoint.getY() != coords[1]) {
              path.lineTo(coords[0], coords[1]);
              lastPoint.setLocation(coords[0], coords[1]);
            }
          } // else
          break;
        case PathIterator.SEG_QUADTO:
          if (pendingMove != null) {
            path.moveTo((float) pendingMove.getX(), (float)pendingMove.getY());
            pendingMove = null;
          } // if
          path.quadTo(coords[0], coords[1], coords[2], coords[3]);
          lastPoint.setLocation(coords[2], coords[3]);
          break;
        case PathIterator.SEG_CUBICTO:
          if (pendingMove != null) {
            path.moveTo((float)pendingMove.getX(), (float)pendingMove.getY());
            pendingMove = null;
          } // if
          path.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
          lastPoint.setLocation(coords[4], coords[5]);
          break;
        // A pending move is emitted first, so the close has a start point.
        case PathIterator.SEG_CLOSE:
          if (pendingMove != null) {
            path.moveTo((float)pendingMove.getX(), (float)pendingMove.getY());
            pendingMove = null;
          } // if
          path.closePath();
          break;
      } // switch
      it.next();
    } // while !iterator.done
    
    path.complete();
    return path;
  }

  /**
   * Create contour information from the glyph's
   * {@link de.torrino.dxf.fonts.CharShape#getShape(boolean) shape}.
   *
   * @param vertical whether to calculate for horizontal or vertical rendering
   * @return an array of arrays of vertices of the polygons
   */
  public float[][][] getContours(boolean vertical) {
    // Only vertical contours are shifted, by the first corner of the bounds.
    return flattenToContours(getShape(vertical), vertical ? getBounds() : null);
  }

  /**
   * Flatten a shape to contours. A closing segment adds
   * the contour's start point again.
   *
   * @param shape the shape to be flattened
   * @param offset the shape's origin, may be <code>null</code>
   * @return an array of point arrays, defining the resulting contours
   */
  protected static float[][][] flattenToContours(Shape shape, VertexPair offset) {
    // Two passes: the first counts points per contour to size the arrays, the second fills them.
    // Each count is segments + 1 because the move point is stored too.
    List segmentLengths = new LinkedList();
    float[] coords = new float[2];
    int len = 0;
    // Flatness 0.01 must be the same in both passes, or the point counts would not match.
    PathIterator it = shape.getPathIterator(null, 0.01);
    while (!it.isDone()) {
      switch (it.currentSegment(coords)) {
        case PathIterator.SEG_MOVETO:
          if (len > 0) {
            segmentLengths.add(new Integer(len+1));
            len = 0;
          } // if
          break;
        default:
          len++;
          break;
      } // switch
      it.next();
    } // while !iterator.done
    if (len > 0)
      segmentLengths.add(new Integer(len+1));

    // we know the number of the shapes and the number of verticies in every segment.
    float[][][] path = new float[segmentLengths.size()][][];
    int segCount = -1;
    int segLen = 0;
    float xDown = 0;
    float yDown = 0;
    float xOffset = 0;
    float yOffset = 0;
    if (offset != null) {
      // Only the first corner of offset is used; it is added to every point.
      xOffset = (float) ((Vector2Op) offset.first).getX();
      yOffset = (float) ((Vector2Op) offset.first).getY();
    } // if
    it = shape.getPathIterator(null, 0.01);
    while (!it.isDone()) {
      switch (it.currentSegment(coords)) {
        case PathIterator.SEG_MOVETO:
          // remember the start point of the contour for closing
          xDown = coords[0];
          yDown = coords[1];
          segCount++;
          path[segCount] = new float[((Integer)segmentLengths.get(segCount)).intValue()][];
          segLen = 0;
          break;
        case PathIterator.SEG_LINETO:
          break;
        case PathIterator.SEG_CLOSE:
          // A close stores the contour start again, so each polygon ends where it began.
          coords[0] = xDown;
          coords[1] = yDown;
          break;
        default:
          // A flattening iterator yields only move, line and close segments.
          throw new RuntimeException("Can't happen with flattening iterator!");
      } // switch

      path[segCount][segLen++] = new float[] {coords[0] + xOffset, coords[1] + yOffset};
      it.next();
    } // while !iterator.done

    return path;
  }

  /**
   * Horizontal advance is (width, 0). Vertically, with bounds, it is first + (width, 0) + second;
   * for example width 1 with (-0.4,-0.8) and (-0.6,-0.2) gives (0,-1).
   */
  public Vector2Op getAdvance(boolean vertical) {
      Vector2Op advance = new Vector2Value(getWidth(), 0.0);
      VertexPair bounds;
      if (vertical && (bounds = getBounds()) != null)
            return ((Vector2Op) bounds.first).add(advance).add((Vector2Op) bounds.second);
      else
        return advance;
  }
}
