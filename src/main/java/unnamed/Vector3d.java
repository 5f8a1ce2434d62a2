package unnamed;

/**
 * A three-dimensional vector
 */

public class Vector3d extends Vector3 implements Transform3 {
	/**
	 * Each factory maps null to null instead of throwing, so a mapper can pass absent values
	 * through unchanged.
	 */
	public static Vector3d fromVector(Transform3 point) {
		return point != null ? new Vector3d(point) : null;
	}
	public static Vector3d fromTuple(Position2 tuple) {
		return tuple != null ? new Vector3d(tuple) : null;
	}
	public static Vector3d fromTriple(Position3 triple) {
		return triple != null ? new Vector3d(triple.getX(), triple.getY(), triple.getZ()) : null;
	}
	static {
		new VectorFromTupleFunction();
		new VectorFromVectorFunction();
	}

	public Vector3d() {
		super();
	}

	public Vector3d(Vector3 from) {
		super(from);
	}

	public Vector3d(Position3 from) {
		super(from);
	}

	public Vector3d(Position2 from) {
		super(from);
	}

	public Vector3d(double x, double y, double z) {
		super(x, y, z);
	}

	// - Transform3 ---------------------------------------------------------------------------------------------------

	public final Transform3 multiply(Vector3Op displacement) {
		// Adds the displacement to this position and returns a new immutable result; this vector
		// is unchanged.
		return new Transform3Value(x + displacement.getX(), y + displacement.getY(), z + displacement.getZ());
	}

	/**
	 * Computes a displacement between this vector and another vector.
	 */

	public final Vector3Op multiply(Transform3 where) {
		// Returns this minus where, e.g. (3,4,0) from (1,1,0) gives (2,3,0).
		return new Vector3Value(x - where.getX(), y - where.getY(), z - where.getZ());
	}

	/**
	 * Translates this vector in place.
	 */

	public final void setFromVector(Vector22 offset) {
		// Changes this vector itself; use plus or copyPlus to keep the original.
		translate(offset.x, offset.y, offset.z);
	}

	// - Vector3d -----------------------------------------------------------------------------------------------------

	/**
	 * Translates a vector but keeps the original vector.
	 */

	public final Vector3d plus(Vector22 offset) {
		Vector3d result = new Vector3d(this);
		result.setFromVector(offset);
		return result;
	}

	/**
	 * Same as {@link #plus(Vector22)}.
	 */
	public final Vector3d copyPlus(Vector22 offset) {
		return plus(offset);
	}

	/**
	 * Computes the difference between this vector and another vector.
	 */

	public final Vector22 minus(Vector3d other) {
		// Result is this minus other, e.g. (5,5,5) minus (1,2,3) gives (4,3,2).
		Vector22 difference = new Vector22(this);
		difference.subtract(other.x, other.y, other.z);
		return difference;
	}

	/**
	 * Returns this position moved by the given offset as a new vector.
	 */
	public final Vector3d add(Position3 offset) {
		return new Vector3d(x + offset.getX(), y + offset.getY(), z + offset.getZ());
	}

	/**
	 * Same as {@link #add(Position3)}.
	 */
	public final Vector3d prod(Position3 offset) {
		return add(offset);
	}

	/**
	 * Same as {@link #add(Position3)}.
	 */
	public final Vector3d toWl(Position3 offset) {
		return add(offset);
	}

	/**
	 * Returns the vector from this position to the given one.
	 */
	public final Vector22 vectorTo(Vector3d to) {
		return to.minus(this);
	}

	/**
	 * Returns this vector multiplied by the factor as a new vector.
	 */
	public final Vector3d scaled(double factor) {
		return new Vector3d(x * factor, y * factor, z * factor);
	}

	/**
	 * Returns the vector of length 1 in the same direction; the zero vector is returned as zero.
	 */
	public final Vector3Op normalize() {
		return new Vector3Value(x, y, z).normalize();
	}

	// - Object -------------------------------------------------------------------------------------------------------

	@Override
	public String toString() {
		return new StringBuilder().append("[").append(x).append(",").append(y).append(",").append(z).append("]").toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public Vector3d unwrap() {
		try {
			// A CloneNotSupportedException becomes an unchecked InternalError, so callers of copy
			// need not handle it.
			return (Vector3d)clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
