/*
 * Casts its input to Position3 and copies it into a new Vector3d, returning null for null.
 */
package unnamed;

final class VectorFromTupleFunction implements Mapper {
	public final Object apply(Object in) {
		Position3 tuple = (Position3)in;
		return Vector3d.fromTriple(tuple);
	}
}
