/*
 * Entity that forwards data reading and index assignment to a delegate Constant; the constructor
 * sets skipData on the delegate.
 */
package unnamed;

public final class DelegatingCurveFilter extends CurveEntity {
	private final Constant delegate;

	public DelegatingCurveFilter(String typename, Constant delegate) {
		super();

		this.delegate = delegate;

		// the delegate reads no geometry data of its own
		delegate.skipData = true;
	}

	// - Constant ---------------------------------------------------------------------------------------------------

	@Override
	protected final void readData(DataReader k) throws PrematureEndException {
		delegate.readData(k);

		// After the delegate has read, a trailing name is read and its value dropped.
		k.getName();
	}

	@Override
	public final void setIndex(int i) {
		delegate.setIndex(i);
	}
}
