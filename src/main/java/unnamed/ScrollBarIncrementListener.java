/*
 * Recomputes a BoundedScrollBar's unit and block increments from the current extent on every model
 * change.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ScrollBarIncrementListener implements ChangeListener {
	private BoundedScrollBar scrollBar;

	ScrollBarIncrementListener(BoundedScrollBar inScrollBar) {
		this.scrollBar = inScrollBar;
	}

	public final void stateChanged(ChangeEvent event) {
		// increments follow the visible extent, at least 1
		int extent = this.scrollBar.getModel().getExtent();
		// The unit step is 1/120 and the block step 1/3 of the extent, both truncated. An extent
		// of 10000 gives 83 and 3333. Below 120 the unit step truncates to 0 and is raised to 1.
		int unitIncrement = (int) (extent * 0.008333333333333333);
		int blockIncrement = (int) (extent * 0.3333333333333333);
		if (unitIncrement == 0) {
			unitIncrement = 1;
		}
		if (blockIncrement == 0) {
			blockIncrement = 1;
		}
		this.scrollBar.setUnitIncrement(unitIncrement);
		this.scrollBar.setBlockIncrement(blockIncrement);
	}
}
