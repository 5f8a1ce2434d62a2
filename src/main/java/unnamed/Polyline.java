/*
 * Holds a growable list of 3D points plus a closed flag. render sends the points as an open or
 * closed polygon, and collect feeds transformed points to a sink and returns a segment count.
 * transformBy moves the points in place, scaledBy extrudes the line along a direction, and resolve
 * trims the array before the base class takes over.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public class Polyline extends AbstractRenderTarget implements PolylineLike {
    /**
     * Only the first pointCount slots hold points. The array may be longer, or null until the
     * first point is added.
     */
    protected Vector3d[] points;
    protected int pointCount;
    protected boolean closed;

    public Polyline() {
    }

    /**
     * A size of zero or less leaves the array null; the first addPoint then allocates two slots.
     */
    public Polyline(final int size) {
        if (size > 0) {
            points = new Vector3d[size];
        }
    }

    public void render(final EntityStyle settings, final Renderer accept, final DxfLAYER layer, final DxfColor entityColor) {
        if (!isVisible(settings.getMode(), settings, layer)) return;
        
        if (pointCount > 0) {
            final DxfColor col = resolveColor(settings.getMode(), entityColor, layer);
            final DxfLAYER tlayer = mapLayer(layer);
            accept.drawPolygon(points, pointCount, settings.getColor(col, tlayer),
                    closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
        }
    }

    public final boolean addPoint(final Transform3 point) {
        return addPoint(point.getX(), point.getY(), point.getZ());
    }

    /**
     * Returns false and stores nothing when the point equals the last one, which avoids
     * zero-length segments. A full array doubles in size, for example from 2 to 4 to 8.
     */
    public final boolean addPoint(final double x, final double y, final double z) {
        if (points == null) {
            points = new Vector3d[2];
        } else {
            if (pointCount > 0 &&
                    points[pointCount - 1].x == x &&
                    points[pointCount - 1].y == y &&
                    points[pointCount - 1].z == z) {
                return false;
            }

            if (pointCount == points.length) {
                final Vector3d[] newItems = new Vector3d[2 * points.length];
                System.arraycopy(points, 0, newItems, 0, points.length);
                points = newItems;
            }
        }

        points[pointCount++] = new Vector3d(x, y, z);
        return true;
    }

    /**
     * Stores that the points describe a closed loop. Use this
     * instead of adding one point twice.
     */
    public final void close() {
        if (pointCount > 0) {
            closed = true;
        }
    }

    /**
     * Returns the segment count: four points give 3 when open and 4 when closed, one point gives
     * 1, and none gives 0. When the check is conditional and the entity is hidden, it sends
     * nothing and returns 0.
     */
    public final int collect(final EntityStyle settings, final Sink sink, final Transform4 trans, final DxfLAYER layer, final boolean conditional) {
        if (conditional && !isVisible(settings.getMode(), settings, layer)) return 0;
        
        for (int i = 0; i < pointCount; i++) {
            sink.accept(trans.transformPoint(points[i]));
        }

        if (pointCount > 1) {
            return pointCount - (closed ? 0 : 1);
        }

        return pointCount;
    }

    public final void transformBy(final Transform4 transform) {
        for (int i = 0; i < pointCount; i++) {
            transform.transformInPlace(points[i]);
        }
    }

    /**
     * Builds a group of this line, a copy shifted by dir scaled by offs, and one two-point
     * connector per vertex. The copy is closed only if this line is, and an offset of 0 returns
     * this line unchanged.
     */
    public Drawable2 scaledBy(final double offs, final Vector3Op dir) {
        if (offs == 0) return this;

        final Vector3Op offsv = dir.scale(offs);
        final EntityGroup2 group = new EntityGroup2( 2 + pointCount );
        final Polyline offsPly = new Polyline( pointCount );

        group.addChild( this );
        offsPly.addChild( this );

        group.add( this );

        // offset the points and add lines to connect
        for (int i = 0; i < pointCount; i++) {
            offsPly.addPoint(points[i].x + offsv.getX(),
                    points[i].y + offsv.getY(),
                    points[i].z + offsv.getZ());

            final Polyline connector = new Polyline( 2 );
            connector.addChild( this );
            connector.addPoint(points[i]);
            connector.addPoint(offsPly.points[i]);
            group.add( connector );
        }

        if (closed) {
            offsPly.close();
        }

        group.add( offsPly );
        return group;
    }

    @Override
    public final Drawable2 resolve(final Transform4 transform, final DxfLAYER layer, final LineStyle customLineType, final ShapeCache cache) {
        // An empty line resolves to null. Otherwise the array is cut to exactly pointCount slots
        // before the base class sees it; for example, 3 points in a 4-slot array become a 3-slot
        // array.
        if ( pointCount == 0 ) return null;

        if( pointCount < points.length ) {
            Vector3d[] res = new Vector3d[ pointCount ];
            System.arraycopy( points, 0, res, 0, pointCount );
            this.points = res;
        }

        return super.resolve(transform, layer, customLineType, cache);
    }

    @Override
    protected final boolean hasClip() {
        return true;
    }
}
