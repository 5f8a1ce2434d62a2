/*
 * Passes each view selection on to the stored listener by handing it the selected host's view
 * controller.
 */
package unnamed;

final class ActivationForwarder implements ViewSelectListener {
	private ModelUnitListener target;

	ActivationForwarder(DxfAppletXmlHandler controller,
			ModelUnitListener listener) {
		this.target = listener;
	}

	public final void onViewSelected(ViewHost host) {
		target.accept(host.getViewController());
	}
}
