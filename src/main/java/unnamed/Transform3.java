/*
 * A three-dimensional position whose multiply methods combine it with transforms or vectors.
 */
package unnamed;

public interface Transform3 extends Unwrappable, Position3 {

  Transform3 IDENTITY = new Transform3Value();

  Vector3Op multiply(Transform3 t3);

  Transform3 multiply(Vector3Op inverse);
}	// Transform3
