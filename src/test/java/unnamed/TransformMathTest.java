/*
 * Tests the 3D matrix types (AffineMatrix2, Matrix4, Transform2, DoubleArray16 behind the
 * Transform4 interface) and the plane matrix types. The tests check the order of factors in a
 * product, inverses of affine and projective matrices, and null inverses of singular matrices.
 * They also check that transformed returns a new point while transform changes its argument, and
 * that directions ignore translation. equalsIdentity compares a product with the identity entry by
 * entry within EPS, because rounding keeps the product from being exactly the identity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TransformMathTest {

  /**
   * Tolerance for every coordinate and matrix entry compared in these tests.
   */
  private static final double EPS = 1e-9;

  private static void assertPoint(double x, double y, double z, Vector3d p) {
    assertEquals(x, p.x, EPS);
    assertEquals(y, p.y, EPS);
    assertEquals(z, p.z, EPS);
  }

  /** An insert: scale first, then rotate, then move to the insertion point (as DxfINSERT composes). */
  @Test
  public void productAppliesRightFactorFirst() {
    // For (1,1,0): the scale gives (2,3,0), the quarter turn gives (-3,2,0), and the move gives
    // (7,22,0).
    final Transform4 t = AffineMatrix2.translation(10, 20, 0)
        .multiply(AffineMatrix2.rotation(Math.PI / 2).multiply((Transform4) AffineMatrix2.scale(2, 3, 1)));
    assertPoint(10 - 3, 20 + 2, 0, t.transformed(new Vector3d(1, 1, 0)));
    // mixing the general and the affine matrix gives the same product
    final Transform4 general = new Matrix4(AffineMatrix2.translation(10, 20, 0))
        .multiply(AffineMatrix2.rotation(Math.PI / 2)).multiply(Matrix4.scale(2, 3, 1));
    // Same expected point as above, here from a product that starts from a general Matrix4.
    assertPoint(7, 22, 0, general.transformed(new Vector3d(1, 1, 0)));
  }

  @Test
  public void inverseUndoesAffineAndProjectiveMatrices() {
    // Built from translation, rotation and a non-uniform scale, so each of these factors must be
    // inverted correctly for the round trip below to succeed.
    final Transform4 affine = AffineMatrix2.translation(5, -2, 7)
        .multiply(AffineMatrix2.rotation(0.7)).multiply(Matrix4.scale(2, 4, 0.5));
    final Vector3d p = new Vector3d(1.5, -3, 2);
    assertPoint(1.5, -3, 2, affine.inverse().transformed(affine.transformed(p)));
    // Either isIdentity is exact or equalsIdentity holds within EPS.
    assertTrue(affine.multiply(affine.inverse()).isIdentity() || equalsIdentity(affine.multiply(affine.inverse())));

    final Transform4 projective = new Transform2(2, 0, 0, 1, 0, 3, 0, 0, 0, 0, 1, 4, 0, 0, -1, 0);
    // The bottom row (0, 0, -1, 0) differs from (0, 0, 0, 1), which makes the matrix projective.
    assertTrue(projective.isProjective());
    assertPoint(1.5, -3, 2, projective.inverse().transformed(projective.transformed(p)));
    assertTrue(equalsIdentity(projective.inverse().multiply(projective)));
  }

  @Test
  public void singularMatrixHasNoInverse() {
    // A zero scale factor makes the matrix singular, and inverse returns null instead of throwing.
    assertNull(AffineMatrix2.scale(1, 0, 1).inverse());
    assertNull(Matrix4.scale(0, 1, 1).inverse());
  }

  @Test
  public void transformChangesPointButTransformedKeepsIt() {
    final Transform4 t = AffineMatrix2.translation(1, 2, 3);
    final Vector3d p = new Vector3d(1, 1, 1);
    // transformed leaves p unchanged, as the next assert checks; transform below changes p itself.
    final Vector3d q = t.transformed(p);
    assertPoint(1, 1, 1, p);
    assertPoint(2, 3, 4, q);
    t.transform(p);
    assertPoint(2, 3, 4, p);
    // directions ignore the translation
    final Vector22 d = t.transformVector(new Vector22(1, 0, 0));
    assertEquals(1, d.x, EPS);
    assertEquals(0, d.y, EPS);
  }

  @Test
  public void planeMatrixProductAndInverse() {
    final AffineMatrix3 m = AffineMatrix.translation(4, 5).multiply(TransformWrapper.rotation(Math.PI / 2));
    // The quarter turn maps (1,0) to (0,1), then the move to (4,6).
    final Point2D2 p = m.transformPoint(new Point2D2(1, 0));
    assertEquals(4, p.x, EPS);
    assertEquals(6, p.y, EPS);
    final Point2D2 back = m.getInverse().transformPoint(p);
    assertEquals(1, back.x, EPS);
    assertEquals(0, back.y, EPS);
    // A zero scale in the plane also has no inverse.
    assertNull(TransformWrapper.scaling(0, 1).getInverse());
  }

  /**
   * Compares each of the 16 entries with the identity within EPS.
   */
  private static boolean equalsIdentity(Transform4 t) {
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        if (Math.abs(t.get(i, j) - (i == j ? 1.0 : 0.0)) > EPS) {
          return false;
        }
      }
    }
    return true;
  }

  @Test
  public void bufferedMatrixReadsRowByRow() {
    final DoubleArray16 m = new DoubleArray16((byte) 0);
    // Read row by row, the last column holds the translation (5, 6, 7) and the bottom row is (0,
    // 0, 0, 1).
    final double[] v = { 1, 0, 0, 5, 0, 1, 0, 6, 0, 0, 1, 7, 0, 0, 0, 1 };
    for (double d : v) {
      m.add(d);
    }
    assertFalse(m.isProjective());
    // (1,1,1) moved by (5,6,7) gives (6,7,8), which only holds if the entries were read as rows.
    assertPoint(6, 7, 8, m.transformed(new Vector3d(1, 1, 1)));
  }
}
