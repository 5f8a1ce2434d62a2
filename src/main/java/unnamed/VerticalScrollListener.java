/*
 * Turns moves of the bar it is attached to into a new x center fraction of the view, keeping zoom
 * and the y center.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class VerticalScrollListener
  implements AdjustmentListener
{
  private ZoomPanHandler view;

  VerticalScrollListener(ZoomPanHandler view)
  {
    this.view = view;
  }

  public final void adjustmentValueChanged(AdjustmentEvent e)
  {
    Axis scroll = (Axis)e.getAdjustable();
    // Same bar-middle fraction as HorizontalScrollListener uses, here written as the x center; the
    // bars are not rewritten and a history state is pushed.
    view.setValues2(view.zoom, (double)(e.getValue() + scroll.getVisibleAmount() / 2) / (scroll.getMaximum() - scroll.getMinimum()), this.view.centerY, false, true);
  }
}
