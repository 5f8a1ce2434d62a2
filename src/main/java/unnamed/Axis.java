package unnamed;

import java.awt.event.AdjustmentListener;

/**
 * A scroll axis: a value range with a visible part, reporting changes to adjustment listeners.
 */
public interface Axis {

  int getMinimum();

  int getMaximum();

  int getVisibleAmount();

  void addAdjustmentListener(AdjustmentListener l);

  void removeAdjustmentListener(AdjustmentListener l);

  /**
   * Sets value, visible amount, minimum and maximum at once.
   */
  void setValues(int value, int extent, int min, int max);
}
