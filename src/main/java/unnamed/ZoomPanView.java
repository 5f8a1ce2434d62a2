/*
 * Declares what other code uses on a zoom-pan view: content-to-pixel transforms, zooming and
 * panning, overlay painting, and listener registration for view and transform changes.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public abstract interface ZoomPanView extends Drawing2, ViewModel
{
  public abstract AffineMatrix3 getViewTransform();

  public abstract AffineMatrix3 getTransformForRect(Rectangle2D rect);

  public abstract AffineMatrix3 getTransformForRectZoom(Rectangle2D rect, double zoom);

  public abstract void zoomTo(double factor);
  /**
   * In ZoomPanHandler the last flag decides whether the new state is pushed onto the undo history.
   */
  public abstract void zoomAt(double factor, java.awt.Point point, boolean history);
  public abstract void refreshView();
  public abstract Controller getRenderer();
  public abstract AffineMatrix3 getRotation2();
  public abstract java.awt.Dimension getViewSize();
  /**
   * Same flag as zoomAt; when it is false, ZoomPanHandler also tells its host a drag is running.
   */
  public abstract void panByInt(int dx, int dy, boolean history);
  public abstract boolean isAnimationEnabled();

  public abstract void paintPainters(Graphics2D graphics, AffineMatrix3 transform);

  public abstract void paintOverlay(Painter painter, AffineMatrix3 transform);

  public abstract Collection getPainters();

  public abstract void addViewListener(Camera listener);

  public abstract void addTransformListener(Updatable listener);

  public abstract void removeTransformListener(Updatable listener);
}
