/*
 * Turns moves of the bar it is attached to into a new y center fraction of the view, keeping zoom
 * and the x center.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class HorizontalScrollListener implements AdjustmentListener
{
  private ZoomPanHandler view;

  HorizontalScrollListener(ZoomPanHandler view)
  {
    this.view = view;
  }

  public final void adjustmentValueChanged(AdjustmentEvent e)
  {
    Axis scroll = (Axis)e.getAdjustable();
    // Bar middle over range: value 20, visible 40, range 100 gives 0.4; false leaves the bars
    // alone, true pushes a history state.
    view.setValues2(view.zoom, view.centerX, (double)(e.getValue() + scroll.getVisibleAmount() / 2) / (scroll.getMaximum() - scroll.getMinimum()), false, true);
  }
}
