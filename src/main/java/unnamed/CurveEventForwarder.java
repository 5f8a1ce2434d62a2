/*
 * Casts each bound Constant to Subshell and passes it, with the stored wire, to
 * Wire.handleSubshell.
 */
package unnamed;

final class CurveEventForwarder implements Binder {
	private Wire target;

	CurveEventForwarder(Wire target) {
		this.target = target;
	}

	public final void bind(Constant o) {
		Subshell subshell = (Subshell)o;
		Wire.handleSubshell(target, subshell);
	}
}
