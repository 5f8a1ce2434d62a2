package unnamed;

/**
 * A parameter range from a start to an end value; infinite bounds mean unbounded.
 */
public class Range {
	/** A range that was not given, i.e. unbounded on both sides. */
	public static final Range UNDEFINED = new Range(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);

	private final double start;
	private final double end;

	protected Range(double start, double end) {
		this.start = start;
		this.end = end;
	}

	public final double getStart() {
		return start;
	}

	public final double getEnd() {
		return end;
	}
}
