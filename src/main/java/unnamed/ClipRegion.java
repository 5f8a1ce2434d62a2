package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A renderer limited to a rectangular region, with an optional near plane.
 */
public interface ClipRegion extends Renderer {
    /**
     * Gets the region of this clip region.
     */
    Rectangle2D getBounds();

    /**
     * Applies the near plane. See {@link #isNearPlaneEnabled()}.
     */
    void applyNearPlane();

    /**
     * Tells whether this clip region clips against its near plane.
     */
    boolean isNearPlaneEnabled();

}
