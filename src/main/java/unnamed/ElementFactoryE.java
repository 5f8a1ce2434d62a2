/*
 * Supplies a fresh Face instance on every create call.
 */
package unnamed;

final class ElementFactoryE implements ElementFactory {
	public final Constant create() {
		return new Face();
	}
}
