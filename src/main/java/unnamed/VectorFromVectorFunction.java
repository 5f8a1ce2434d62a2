package unnamed;

/**
 * The input must be a Transform3, otherwise the cast throws; null maps to null.
 */
final class VectorFromVectorFunction implements Mapper {
	public final Object apply(Object in) {
		Transform3 point = (Transform3)in;
		return Vector3d.fromVector(point);
	}
}
