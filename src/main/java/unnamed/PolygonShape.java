package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.util.Collection;

/**
 * This class renders a model-space contour, optionally split into several parts.
 *
 */
final class PolygonShape extends AbstractRenderTarget {
    private final Vector3d[] vertices;
    private final VertexChain[] subpaths;
    private final boolean closed;


    /**
     * Creates a new <code>PolygonShape</code> from the given contour data.
     * The main vertices and the parts are copied.
     *
     * @param data the contour data to use.
     */
    public PolygonShape(Contour data) {
        Collection c = data.getVertices();
        // The vertices are copied so that transform() changes only this shape and leaves the
        // contour's own vectors alone.
        vertices = (Vector3d[]) c.toArray(new Vector3d[c.size()]);
        for (int i = vertices.length - 1; i >= 0; i--) {
            vertices[i] = new Vector3d(vertices[i]);
        }
        // Null when the contour is not built; null makes render and createOffset use the main
        // vertices instead. The parts are copied too, for the same reason.
        final VertexChain[] parts = data.isBuilt() ? data.getParts() : null;
        subpaths = (parts != null) ? new VertexChain[parts.length] : null;
        for (int i = 0; parts != null && i < parts.length; i++) {
            subpaths[i] = new VertexChain(parts[i].points, parts[i].expanded, parts[i].closed);
        }
        closed = data.isClosed();
    }

    /**
     * Transforms this polygon in-place.
     *
     * @param transform the transform.
     */
    public final void transformBy(Transform4 transform) {
        for (int i = 0; i < vertices.length; i++) {
            transform.transformInPlace(vertices[i]);
        }
        if (subpaths != null) {
            for (int i = 0; i < subpaths.length; i++) {
                subpaths[i].forEachPoint(transform);
            }
        }
    }

    /**
     * Creates an offset drawable group using an offset vector.
     *
     * @param scale     factor applied to the offset vector.
     * @param offsetVec the vector to offset the polygon by.
     * @return the offset polygon.
     */
    public final Drawable2 scaledBy(double scale, Vector3Op offsetVec) {
        offsetVec = offsetVec.scale(scale);
        final EntityGroup2 result = new EntityGroup2();
        final EntityGroup2 copy = new EntityGroup2(Translation.of((Vector3Value) offsetVec), 1);
        // The result holds this shape, a copy shifted by offsetVec, and one two-point edge per
        // vertex.
        result.addChild(this);
        result.add(this);
        copy.add(this);
        result.add(copy);
        if (subpaths != null) {
            for (VertexChain vertexChain : subpaths) {
                final Vector3d[] chainPoints = vertexChain.points;
                for (int j = 0; j < chainPoints.length; j++) {
                    final Vector3d p1 = chainPoints[j];
                    final Polyline edge = new Polyline(2);
                    edge.addPoint(p1);
                    // The second point of each edge is computed from the same vertex and the
                    // scaled offset.
                    edge.addPoint(p1.prod(offsetVec));
                    edge.addChild(this);
                    result.add(edge);
                }
            }
        } else {
            for (int i = 0; i < vertices.length; i++) {
                final Vector3d p1 = vertices[i];
                final Polyline edge = new Polyline(2);
                edge.addPoint(p1);
                edge.addPoint(p1.prod(offsetVec));
                edge.addChild(this);
                result.add(edge);
            }
        }
        return result;
    }

    /**
     * Draws the main contour.
     */
    private void drawOutline(EntityStyle style, Renderer r, DxfLAYER layer, DxfColor color) {
        if (!isVisible(style.getMode(), style, layer)) {
            return;
        }
        color = resolveColor(style.getMode(), color, layer);
        layer = mapLayer(layer);
        r.drawPolygon(vertices, vertices.length, style.getColor(color, layer), closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
    }

    public final void render(EntityStyle style, Renderer r, DxfLAYER layer, DxfColor color) {
        // Without parts the main contour is drawn; otherwise each part is drawn as its own open
        // polyline.
        if (subpaths == null) {
            drawOutline(style, r, layer, color);
        } else {
            if (!isVisible(style.getMode(), style, layer)) {
                return;
            }
            final Color c = style.getColor(resolveColor(style.getMode(), color, layer), mapLayer(layer));
            for (VertexChain vertexChain : subpaths) {
                final Vector3d[] chainPoints = vertexChain.points;
                r.drawPolygon(chainPoints, chainPoints.length, c, DrawMode.DRAW_OPEN);
            }
        }
    }

    /**
     * @see AbstractRenderTarget#render(EntityStyle,Renderer,DxfLAYER,DxfColor,int,int)
     */
    @Override
    public final void render(EntityStyle style, Renderer r, DxfLAYER layer, DxfColor color, int pass, int numPasses) {
        // Only pass 0 draws, and only the main contour, never the parts.
        if (pass == 0) {
            drawOutline(style, r, layer, color);
        }
    }

    public final int collect(EntityStyle style, Sink collector, Transform4 transform, DxfLAYER layer, boolean checkVisible) {
        if (checkVisible) {
            if (!isVisible(style.getMode(), style, layer)) {
                return 0;
            }
        }
        if (transform == null) {
            for (int i = 0; i < vertices.length; i++) {
                collector.accept(vertices[i]);
            }
        } else {
            for (int i = 0; i < vertices.length; i++) {
                collector.accept(transform.transformed(vertices[i]));
            }
        }
        // Returns the segment count: 5 vertices give 5 when closed and 4 when open. 0 or 1
        // vertices return that count.
        return vertices.length > 1 ? (vertices.length - (closed ? 0 : 1)) : vertices.length;
    }

    /**
     * @return <code>null</code> if there are no vertices.
     * @see AbstractRenderTarget#resolve(Transform4,DxfLAYER,LineStyle,ShapeCache)
     */
    @Override
    public final Drawable2 resolve(Transform4 transform, DxfLAYER layer, LineStyle style, ShapeCache cache) {
        // Without vertices there is nothing to build.
        if (vertices.length == 0) {
            return null;
        }
        return super.resolve(transform, layer, style, cache);
    }

    /**
     * @return always <code>true</code>.
     * @see AbstractRenderTarget#hasClip()
     */
    @Override
    protected final boolean hasClip() {
        return true;
    }
}
