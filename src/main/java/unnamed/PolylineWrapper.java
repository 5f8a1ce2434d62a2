package unnamed;

import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfVERTEX;

/**
 * A vertex of a 2D polyline seen with the elevation of its polyline: the z of the position is
 * the z of the polyline's base point.
 */
public final class PolylineWrapper implements ViewCamera {
    private final DxfPOLYLINE polyline;
    private final DxfVERTEX vertex;

    public PolylineWrapper(final DxfPOLYLINE polyline, final DxfVERTEX vertex) {
        this.polyline = polyline;
        this.vertex = vertex;
    }

    public final Vector3d getPosition() {
        final Vector3d p = new Vector3d(this.vertex.getPosition());
        p.z = DxfPOLYLINE.getBasePoint(this.polyline).z;
        return p;
    }

    public final double getWidth() {
        return this.vertex.getWidth();
    }

    public final double getHeight() {
        return this.vertex.getHeight();
    }

    public final double getDepth() {
        return this.vertex.getDepth();
    }
}
