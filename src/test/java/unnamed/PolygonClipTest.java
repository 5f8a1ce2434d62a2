/*
 * loop wraps a point list as one loop of VertexPair in a list of loops, and clipAll passes that
 * list through the four ClippingRenderer border clips in turn. The tests check a cut, a dropped
 * and a kept polygon, and the flat viewport clipper, which works on a Vector3d array with a count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * Polygon loops are clipped against the square -1..1 (the normalized view rectangle).
 */
public class PolygonClipTest {

  private static final double EPS = 1e-9;

  private static List loop(double[][] pts) {
    final List loop = new ArrayList();
    for (int i = 0; i < pts.length; i++) {
      loop.add(new VertexPair(new Point2D2(pts[i][0], pts[i][1]), Transform4.IDENTITY));
    }
    final List loops = new LinkedList();
    loops.add(loop);
    return loops;
  }

  /**
   * Each clip cuts at one border only, so points are bounded by the square only after all four
   * have run.
   */
  private static List clipAll(List loops) {
    loops = ClippingRenderer.clipLeft(loops);
    loops = ClippingRenderer.clipRight(loops);
    loops = ClippingRenderer.clipBottom(loops);
    return ClippingRenderer.clipTop(loops);
  }

  @Test
  public void polygonIsCutAtTheRectangleBorder() {
    // This rectangle, from x -0.5 to 3, crosses only the right border, so the clipped loop keeps a
    // minimum x of -0.5 and stops at x 1.
    final List result = clipAll(loop(new double[][] { { -0.5, -0.5 }, { 3, -0.5 }, { 3, 0.5 }, { -0.5, 0.5 } }));
    assertEquals(1, result.size());
    double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
    for (Iterator it = ((List) result.get(0)).iterator(); it.hasNext();) {
      final Vector3d p = (Vector3d) ((VertexPair) it.next()).second;
      assertTrue(p.x <= 1 + EPS && p.x >= -1 - EPS && p.y <= 1 + EPS && p.y >= -1 - EPS);
      minX = Math.min(minX, p.x);
      maxX = Math.max(maxX, p.x);
    }
    assertEquals(-0.5, minX, EPS);
    assertEquals(1.0, maxX, EPS);
  }

  @Test
  public void polygonOutsideIsDroppedAndInsideKept() {
    // A triangle wholly outside, at 2..3, leaves no loop, while one wholly inside keeps all three
    // of its vertices.
    assertTrue(clipAll(loop(new double[][] { { 2, 2 }, { 3, 2 }, { 3, 3 } })).isEmpty());
    final List inside = clipAll(loop(new double[][] { { 0, 0 }, { 0.5, 0 }, { 0.5, 0.5 } }));
    assertEquals(1, inside.size());
    assertEquals(3, ((List) inside.get(0)).size());
  }

  @Test
  public void flatViewportCutsAtTheTopBorderWhateverTheDepth() {
    // a band rising from y -0.5 to 3 and from z 0 to 10: the flat clip ignores z
    final Vector3d[] band = { new Vector3d(-0.5, -0.5, 0), new Vector3d(0.5, -0.5, 0), new Vector3d(0.5, 3, 10), new Vector3d(-0.5, 3, 10) };
    final FlatClippingRenderer renderer = new FlatClippingRenderer(new java.awt.geom.Rectangle2D.Double(0, 0, 100, 100), 1.0, Transform4.IDENTITY);
    final ViewportPolygonClipper clipped = new ViewportPolygonClipper(renderer, band, band.length).clipToViewport();
    double maxY = -Double.MAX_VALUE;
    for (int i = 0; i < clipped.getCount(); i++) {
      maxY = Math.max(maxY, clipped.getPoints()[i].y);
    }
    // The band crosses only the top border, so its two upper corners give way to two points at y 1
    // and the count stays 4.
    assertEquals(4, clipped.getCount());
    assertEquals(1.0, maxY, EPS);
  }
}
