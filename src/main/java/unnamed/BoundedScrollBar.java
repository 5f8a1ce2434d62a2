/*
 * Scroll bar over the range 0 to 10000, starting at full extent, whose increments a listener
 * resizes on each model change.
 */
package unnamed;

import javax.swing.JScrollBar;

public final class BoundedScrollBar extends JScrollBar implements Axis {
	public BoundedScrollBar(int orientation) {
		super(orientation, 0, 10000, 0, 10000);
		this.getModel().addChangeListener(new ScrollBarIncrementListener(this));
	}
}
