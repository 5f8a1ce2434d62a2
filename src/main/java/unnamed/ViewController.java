package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * Combines the panning, printing, view model and settings roles with tool and rotation control.
 */
public interface ViewController extends Pannable, PrintableView, ViewModel, ViewSettings {
    Bounds computeBounds(Rectangle2D rect, double scale);

    void setTool(ViewTool tool);

    void addViewListener(ViewListener listener);

    void setRotationTo(Rotation rotation);

    Rotation getViewRotation();
}
