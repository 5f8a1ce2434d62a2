/*
 * Supplies a fresh Curve instance on every create call.
 */
package unnamed;

final class ElementFactoryB implements ElementFactory {
	public final Constant create() {
		return new Curve();
	}
}
