/*
 * Creates one new Constant per call, so callers pick the entity type by factory.
 */
package unnamed;

interface ElementFactory {
	Constant create();
}
