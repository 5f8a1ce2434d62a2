package unnamed;

import java.util.Arrays;

public final class NubsIntCurve extends IntCurveComponent {
	// Types supported by this class
	private static String[] typeNames = new String[] {
		"nubs"
	};

	private NubsCurve nubs;

	// - Record -------------------------------------------------------------------------------------------------------

	@Override
	public final void readCurveBody(DataReader k) throws PrematureEndException {
		// The choice is read only to advance the stream.
		int type = k.readChoice(typeNames);

		// Degree
		final int degree = k.readInt();

		// Form of the spline
		k.readChoice(NUBS_FORM_NAMES);

		// Read knots
		final int knots = k.readInt();

		// A negative degree or knot count is rejected before any sizing arithmetic.
		if (degree < 0 || knots < 0) {
			throw new PrematureEndException("Invalid nubs curve: degree " + degree + ", knots " + knots);
		}

		// Upper bound for the expanded knot vector, computed in long so knots × degree cannot
		// overflow int; it must stay a bit below Integer.MAX_VALUE to be a valid array size.
		final long capacity = (long)knots * degree + 2;
		if (capacity > Integer.MAX_VALUE - 8) {
			throw new PrematureEndException("Invalid nubs curve: degree " + degree + ", knots " + knots);
		}

		// Read knot vector
		// Knots are stored as (value, multiplicity)
		double[] knotVector0 = new double[(int)Math.min(capacity, 64)];
		int ptr = 0;
		for (int i = 0; i < knots; i++) {
			// Real coordinate
			final double value = k.readDouble();

			// Multiplicity at that coordinate
			// Increase start/end point multiplicity by 1
			int multiplicity = k.readInt();

			// First and last knots get one extra multiplicity. For degree 3 with knots 0×3, 1×1,
			// 2×3 that gives 4 + 1 + 4 = 9 entries, within the bound 3·3 + 2 = 11.
			if ((i == 0) || (i == knots - 1)) {
				multiplicity++;
			}

			// Checked in long before writing, so ptr + multiplicity can neither overflow nor pass
			// the bound.
			if (multiplicity < 0 || ptr + (long)multiplicity > capacity) {
				throw new PrematureEndException("Invalid knot multiplicity: " + multiplicity);
			}

			if (ptr + multiplicity > knotVector0.length) {
				// Grows to double the size or to what is needed, whichever is larger, but never
				// past capacity.
				knotVector0 = Arrays.copyOf(knotVector0, (int)Math.min(capacity, Math.max(2L * knotVector0.length, (long)ptr + multiplicity)));
			}

			for (int j = 0; j < multiplicity; j++) {
				knotVector0[ptr++] = value;
			}
		}

		// Swap to real vector (cut overlength)
		double[] knotVector;
		// Trims unused slots so the knot vector length equals the expanded knot count.
		if (ptr < knotVector0.length) {
			knotVector = new double[ptr];
			System.arraycopy(knotVector0, 0, knotVector, 0, ptr);
		} else {
			knotVector = knotVector0;
		}

		// Read control vertices
		if (ptr - degree - 1 < 0) {
			// There are ptr − degree − 1 control vertices, so at least degree + 1 expanded knots
			// are needed; the 9 knots of degree 3 above give 5.
			throw new PrematureEndException("Invalid nubs curve: " + ptr + " knots for degree " + degree);
		}
		final Vector3d[] controlVerts = new Vector3d[ptr - degree - 1];
		for (int i = 0; i < controlVerts.length; i++) {
			controlVerts[i] = GeometryUtils.readVector(k);
		}

		// Create nubs for approximation
		this.nubs = new NubsCurve(degree, knotVector, controlVerts);

		// Trailing value, not used
		final double L0 = k.readDouble();

		// Read some more
		super.readCurveBody(k);
	}

	// - CurveSegmentHandler ------------------------------------------------------------------------------------------

	@Override
	public final void approximate(Loop loop, Curve curve, Coedge segment, PointList pointList, ArcTolerance tolerance) {
		// Unless the tolerance is fixed, derive it from twice the curve extent
		final double tPrec;
		if (!tolerance.fixed) {
			// A tolerance that is not fixed scales with the curve size, here twice the extent
			// length.
			tPrec = tolerance.toleranceFor(2 * this.nubs.getExtent().getLength());
		} else {
			tPrec = tolerance.value;
		}

		// prepare must run before approximate on the nubs.
		this.nubs.prepare();

		final Vector3d[] points = this.nubs.approximate(tPrec, tPrec);

		// Process orientation of the loop
		final boolean reversed = curve.isSelfIntersecting() ^ segment.reversed;

		// Should we fill reverse or forward?
		if (reversed) {
			// A self-intersecting curve flips the coedge direction; if both flags are set, the
			// points stay forward.
			for (int i = points.length - 1; i >= 0; i--) {
				pointList.addPoint(points[i]);
			}
		} else {
			for (int i = 0; i < points.length; i++) {
				pointList.addPoint(points[i]);
			}
		}
	}
}
