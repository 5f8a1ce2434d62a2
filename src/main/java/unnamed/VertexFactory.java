/*
 * Creates a new Vertex on each call and keeps no state between calls.
 */
package unnamed;

final class VertexFactory implements ElementFactory {

    public final Constant create() {
        return new Vertex();

    }

}
