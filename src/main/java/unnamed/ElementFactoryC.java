/*
 * Supplies a fresh Edge instance on every create call.
 */
package unnamed;

final class ElementFactoryC implements ElementFactory {
	public final Constant create() {
		return new Edge();
	}
}
