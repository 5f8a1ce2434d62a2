/*
 * Reads a min bound then a max bound, each after a marker token; marker "I" makes that bound
 * infinite, while "F" is followed by a double.
 */
package unnamed;

public final class DoubleRange extends Range {	
	private static final String[] markers = { "F", "I" };
	
	private DoubleRange(double min, double max) {
		super(min, max);
	}
	
	public DoubleRange(DataReader input) throws PrematureEndException {
		this(((input.readChoice(markers) == 1) ? Double.NEGATIVE_INFINITY : input.readDouble()),
				((input.readChoice(markers) == 1) ? Double.POSITIVE_INFINITY : input.readDouble()));
	}
}
