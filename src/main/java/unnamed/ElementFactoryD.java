/*
 * Supplies a fresh Vertex instance on every create call.
 */
package unnamed;

final class ElementFactoryD implements ElementFactory {
	public final Constant create() {
		return new Vertex();
	}
}
