/*
 * Checks box arithmetic with small numbers: BoundingBox growing by points and boxes, with an empty
 * box ignored; ClipUtil.transformExtent mapping a box through a matrix; and classifyBounds sorting
 * a moved box against a rectangle into INSIDE, PARTIAL or OUTSIDE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoundsMathTest {

  private static final double EPS = 1e-9;

  @Test
  public void unionGrowsToHoldAllPointsAndBoxes() {
    final BoundingBox a = new BoundingBox();
    assertFalse(a.isValid());
    a.add(new Vector3d(1, 2, 3));
    a.add(new Vector3d(-1, 5, 0));
    final BoundingBox b = new BoundingBox();
    b.add(new Vector3d(4, 0, 1));
    a.union(b);
    a.union(new BoundingBox()); // an empty box adds nothing
    assertTrue(a.isValid());
    assertEquals(-1, a.getMin().x, EPS);
    assertEquals(0, a.getMin().y, EPS);
    assertEquals(0, a.getMin().z, EPS);
    assertEquals(4, a.getMax().x, EPS);
    assertEquals(5, a.getMax().y, EPS);
    assertEquals(3, a.getMax().z, EPS);
    // The centre x is (-1 + 4) / 2 = 1.5, and the size in x is 4 - (-1) = 5.
    assertEquals(1.5, a.getCenter().x, EPS);
    assertEquals(5, a.getSize().x, EPS);
    // The height is the y extent, from 0 to 5.
    assertEquals(5, BoundingBox.getSize(a).height, EPS);
    assertEquals(0, BoundingBox.getSize(Extent.EMPTY).width, EPS);
  }

  @Test
  public void transformedBoundsHoldAllMappedCorners() {
    final BoundingBox box = new BoundingBox();
    box.add(new Vector3d(0, 0, 0));
    box.add(new Vector3d(2, 1, 0));
    // Matching the expected numbers, the turn by 90 degrees acts first and maps (x, y) to (-y, x):
    // the corners (0, 0) and (2, 1) become (0, 0) and (-1, 2). Moving by 10 in x then gives x from
    // 9 to 10 and y from 0 to 2.
    final Transform4 t = AffineMatrix2.translation(10, 0, 0).multiply(AffineMatrix2.rotation(Math.PI / 2));
    final Extent e = ClipUtil.transformExtent(t, box);
    assertEquals(9, e.getMin().x, EPS);
    assertEquals(0, e.getMin().y, EPS);
    assertEquals(10, e.getMax().x, EPS);
    assertEquals(2, e.getMax().y, EPS);
    assertFalse(ClipUtil.transformExtent(t, Extent.EMPTY).isValid());
  }

  @Test
  public void classifiesBoundsAgainstRectangle() {
    final java.awt.geom.Rectangle2D r = new java.awt.geom.Rectangle2D.Double(0, 0, 10, 10);
    final BoundingBox box = new BoundingBox(new java.awt.geom.Rectangle2D.Double(2, 2, 3, 3));
    assertEquals(ClipUtil.INSIDE, ClipUtil.classifyBounds(r, Transform4.IDENTITY, box));
    // The box spans 2 to 5. Moved by 7 it spans 9 to 12 and crosses the edge at 10; moved by 20 it
    // spans 22 to 25, wholly beyond the rectangle.
    assertEquals(ClipUtil.PARTIAL, ClipUtil.classifyBounds(r, AffineMatrix2.translation(7, 0, 0), box));
    assertEquals(ClipUtil.OUTSIDE, ClipUtil.classifyBounds(r, AffineMatrix2.translation(20, 0, 0), box));
    assertEquals(-1, ClipUtil.OUTSIDE.code);
  }
}
