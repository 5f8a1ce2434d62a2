package unnamed;

/**
 * A range given by its two bounds.
 */
public final class SimpleRange extends Range {
	public SimpleRange(double start, double end) {
		super(start, end);
	}
}
