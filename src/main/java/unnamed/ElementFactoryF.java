/*
 * Supplies a fresh Torus instance on every create call.
 */
package unnamed;

final class ElementFactoryF implements ElementFactory {
	public final Constant create() {
		return new Torus();
	}
}
