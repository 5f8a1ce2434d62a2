/*
 * Supplies a fresh ConeSurface instance on every create call.
 */
package unnamed;

final class ElementFactoryA implements ElementFactory {
	public final Constant create() {
		return new ConeSurface();
	}
}
