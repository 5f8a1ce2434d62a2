/*
 * Accessors for a view's scale, offsets, zoom, minimum zoom, rotation and angle, with toggles for
 * snapping, axis display and filling. It also provides tool selection, property change support, an
 * object iterable, world bounds and a render method, and extends RedrawListenable for redraw
 * listener registration.
 */
package unnamed;

import java.beans.PropertyChangeSupport;

public interface ViewSettings extends RedrawListenable {

    double getOffsetY();

    double transformLength(final double length);

    double getScale();

    double getOffsetX();

    void render(final Canvas2 canvas, final Transform4 transform, final int flags);

    Vector3d getStyle();

    double getMinZoom();

    boolean isFilled();

    void setScale(double scale);

    void setZoom(double zoom);

    void refresh();

    void setAxisVisible(boolean visible);

    void setRotation(double rotation);

    void setOffsetX(double offsetX);

    double getAngle();

    void setSnapEnabled(boolean enabled);

    void setTool(Vector22 tool);

    PropertyChangeSupport getChangeSupport();

    Iterable getObjects();

    double getRotation();

    boolean isSnapEnabled();

    boolean isAxisVisible();

    double getZoom();

    Transform4 getWorldBounds();
}
