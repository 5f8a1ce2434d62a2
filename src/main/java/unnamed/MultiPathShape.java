package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.util.Collection;

/**
 * This class renders a filled multi path model-space shape.
 *
 */
final class MultiPathShape extends AbstractRenderTarget {
    private final Vector3d[] vertices;
    private final VertexChain[] subpaths;
    private final boolean closed;


    /**
     * Creates a new <code>MultiPathShape</code> from the given contour data.
     * The main vertices are copied, the parts are rearranged into new chains.
     *
     * @param data the contour data to use.
     */
    public MultiPathShape(Contour data) {
        final Collection c = data.getVertices();
        vertices = (Vector3d[]) c.toArray(new Vector3d[c.size()]);
        for (int i = vertices.length - 1; i >= 0; i--) {
            vertices[i] = new Vector3d(vertices[i]);
        }
        closed = data.isClosed();
        final VertexChain[] parts = data.getParts();
        // Unlike PolygonShape, the parts are read unconditionally here, so getParts must not
        // return null.
        subpaths = new VertexChain[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // This local closed refers to the part, not to the main contour stored in the field.
            final boolean closed = parts[i].closed;
            final Vector3d[] points = parts[i].points;
            // A part with more than 2 points must have an even count, since j + 1 is read for
            // every even j. With 6 points the open order is p0 p2 p4 p5 p3 p1.
            if (points.length > 2) {
                // even points go forward, odd points backward, forming one outline
                final Vector3d[] array = new Vector3d[points.length + (closed ? 2 : 0)];
                for (int j = 0; j < points.length; j += 2) {
                    array[j / 2] = points[j];
                    array[array.length - j / 2 - 1] = points[j + 1];
                }
                if (closed) {
                    // The middle slots repeat p0 and p1, so 6 closed points give p0 p2 p4 p0 p1 p5
                    // p3 p1.
                    array[points.length / 2] = array[0];
                    array[points.length / 2 + 1] = array[array.length - 1];
                }
                subpaths[i] = new VertexChain(array, false, true);
            } else {
                // Parts with 2 or fewer points keep their order and their array.
                subpaths[i] = new VertexChain(points, false, false);
            }
        }
    }

    /**
     * Transforms this polygon in-place.
     *
     * @param transform the transform.
     */
    public final void transformBy(Transform4 transform) {
        for (final Vector3d vertex : vertices) {
            transform.transformInPlace(vertex);
        }
        for (VertexChain subpath : subpaths) {
            subpath.forEachPoint(transform);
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
        result.addChild(this);
        result.add(this);
        copy.add(this);
        result.add(copy);
        // The edges come only from the parts, never from the main vertices.
        for (VertexChain vertexChain : subpaths) {
            final Vector3d[] chainPoints = vertexChain.points;
            for (final Vector3d point : chainPoints) {
                final Polyline edge = new Polyline(2);
                edge.addPoint(point);
                edge.addPoint(point.prod(offsetVec));
                edge.addChild(this);
                result.add(edge);
            }
        }
        return result;
    }

    public final void render(EntityStyle style, Renderer r, DxfLAYER layer, DxfColor color) {
        if (!isVisible(style.getMode(), style, layer)) {
            return;
        }
        final Color c = style.getColor(resolveColor(style.getMode(), color, layer), mapLayer(layer));
        // Each part is filled separately, with one shared color.
        for (VertexChain vertexChain : subpaths) {
            final Vector3d[] chainPoints = vertexChain.points;
            r.drawPolygon(chainPoints, chainPoints.length, c, DrawMode.DRAW_FILLED);
        }
    }

    public final int collect(EntityStyle style, Sink collector, Transform4 transform, DxfLAYER layer, boolean checkVisible) {
        if (checkVisible) {
            if (!isVisible(style.getMode(), style, layer)) {
                return 0;
            }
        }
        // The count starts at 2 when the main contour is closed and then adds every part point.
        // Parts of 8 and 2 points on a closed contour give 12.
        int result = closed ? 2 : 0;
        if (transform == null) {
            for (VertexChain vertexChain : subpaths) {
                final Vector3d[] chainPoints = vertexChain.points;
                for (final Vector3d chainPoint : chainPoints) {
                    collector.accept(chainPoint);
                }
                result += chainPoints.length;
            }
        } else {
            for (VertexChain vertexChain : subpaths) {
                final Vector3d[] chainPoints = vertexChain.points;
                for (final Vector3d chainPoint : chainPoints) {
                    collector.accept(transform.transformed(chainPoint));
                }
                result += chainPoints.length;
            }
        }
        return result;
    }

    /**
     * @return <code>null</code> if there is at most one vertex.
     * @see AbstractRenderTarget#resolve(Transform4,DxfLAYER,LineStyle,ShapeCache)
     */
    @Override
    public final Drawable2 resolve(Transform4 transform, DxfLAYER layer, LineStyle style, ShapeCache cache) {
        // At most one main vertex yields no geometry, even if the parts have points.
        if (vertices.length <= 1) {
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
