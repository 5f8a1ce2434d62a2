/*
 * Maps 3D positions to 2D points and surface parameters (u, v) to 3D points.
 */
package unnamed;

import java.awt.geom.Point2D;

public interface PointMapper {
    public Point2D project(final Position3 p);

    public Vector3d pointAt(final double u, final double v);

    public boolean isValid();

}
