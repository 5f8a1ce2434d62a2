package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Places a split pane divider at a fixed pixel position once the pane has its size.
 */
final class IntSplitListener extends ComponentAdapter {
	private final JSplitPane pane;
	private final int pixels;

	IntSplitListener(DxfAppletXmlHandler handler, JSplitPane pane, int pixels) {
		this.pane = pane;
		this.pixels = pixels;
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		pane.setDividerLocation(pixels);
	}

	/**
	 * Applied on the first resize only, so the user may move the divider afterwards.
	 */
	@Override
	public final void componentResized(ComponentEvent e) {
		componentShown(e);
		pane.removeComponentListener(this);
	}
}
