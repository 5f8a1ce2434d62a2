/*
 * Callback that, once the reader resolves a deferred handle, stores it in the PlotSettings'
 * shadePlotHandle.
 */
package unnamed;

final class ShadePlotHandleBinder implements HandleCallback {
	private PlotSettings plotSettings;

	ShadePlotHandleBinder(PlotSettings plotSettings) {
		this.plotSettings = plotSettings;
	}

	public final void onResolved(Handle handle) {
		plotSettings.shadePlotHandle = handle;
	}
}
