/*
 * Reads an intcurve record through a sub reader. Only the full approximation level is accepted: a
 * NubsIntCurve body, then two null_surface and two nullbs names, an optional range, three p-curve
 * parameter arrays and a parameter range. Any other name or level throws PrematureEndException.
 * approximate hands each coedge to the NubsIntCurve created during read, and adds nothing while
 * none exists.
 */
package unnamed;

import java.util.Arrays;

public final class IntCurveSpec extends IntCurveComponent {
	// Approximation level
	private static String[] levelNames = new String[] {
		"none",
		"summary",
		"full"
	};

	// Curve types
	private static String[] optionNames = new String[] {
		"exactcur",
		"exact_int_cur",
		"surfintcur",
		"parcur"
	};

	private int level;
	private IntCurveComponent approximator;
	private double[][] parameters = new double[3][];

	// - Record -------------------------------------------------------------------------------------------------------

	@Override
	public final void read(DataReader k) throws PrematureEndException {
		// Read the curve data through a sub reader
		DataReader k2 = k.readSubReader();

		// Read curve type
		final int choice = k2.readChoice(optionNames); // Not needed

		// Check version
		final int level;

		if (k2.getVersion() >= APPROX_LEVEL_VERSION) {
			level = k2.readChoice(levelNames);
		} else {
			// Older data has no level field and is read as level 2, full.
			level = 2;
		}

		this.level = level;

		// Do the rest
		switch (this.level) {
			case 2:  // Full exact intcurve
			{
				this.approximator = new NubsIntCurve();
				// Only the body is read from the sub reader; the base range is read afterwards by
				// super.read on the outer reader k, where readCurveBody is empty.
				this.approximator.readCurveBody(k2);

				// Validate surface blobs: 2 null surfaces
				String surfaceName = k2.getTypeName();
				// The four type names must appear in this order; a mismatch stops reading and
				// reports the name found.
				if (!"null_surface".equals(surfaceName)) {
					throw new PrematureEndException("Not yet able to handle surface '" + surfaceName + "'!");
				}

				surfaceName = k2.getTypeName();
				if (!"null_surface".equals(surfaceName)) {
					throw new PrematureEndException("Not yet able to handle surface '" + surfaceName + "'!");
				}

				String curveName = k2.getTypeName();
				if (!"nullbs".equals(curveName)) {
					throw new PrematureEndException("Not yet able to handle curve '" + curveName + "'!");
				}

				curveName = k2.getTypeName();
				if (!"nullbs".equals(curveName)) {
					throw new PrematureEndException("Not yet able to handle curve '" + curveName + "'!");
				}

				// Read approximation range
				if (k2.getVersion() >= INTCURVE_RANGE_VERSION) {
					// The range is read only to advance the reader; its value is dropped.
					Range appr = new DoubleRange(k2);
				} else {
					Range appr = Range.UNDEFINED;
				}

				// p-curve parameters
				if (k2.getVersion() >= PCURVE_PARAMS_VERSION) {
					for (int i = 0; i < this.parameters.length; i++) {
						int s = k2.readInt();

						if (s < 0) {
							throw new PrematureEndException("Invalid parameter count: " + s);
						}

						// The array starts at no more than 64 slots and doubles as it fills, so a
						// large count allocates only as values arrive; e.g. s = 200 grows 64 → 128
						// → 200.
						double[] values = new double[Math.min(s, 64)];
						for (int j = 0; j < s; j++) {
							if (j == values.length) {
								values = Arrays.copyOf(values, (int)Math.min(s, 2L * j));
							}
							values[j] = k2.readDouble();
						}
						this.parameters[i] = values;
					}
				}

				// Parameter range
				Range rng = new DoubleRange(k2);

				// As usual
				super.read(k);
			}
			break;

			default:
				// Known but unsupported levels are reported by name, out-of-range values by
				// number.
				if (this.level >= 0 && this.level < levelNames.length) {
					throw new PrematureEndException("Uncovered approximation level for intcurve: " + levelNames[this.level]);
				} else {
					throw new PrematureEndException("Uncovered approximation level for intcurve: " + this.level);
				}
		}
	}

	// - CurveSegmentHandler ------------------------------------------------------------------------------------------

	@Override
	public final void approximate(Loop loop, Curve curve, Coedge segment, PointList pointList, ArcTolerance tolerance) {
		// Let the approximator do it for us
		if (this.approximator != null) {
			this.approximator.approximate(loop, curve, segment, pointList, tolerance);
		}

		// Just ignore
	}
}
