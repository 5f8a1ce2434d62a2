/*
 * Moves a split pane's divider to a stored percentage whenever the watched component is shown or
 * resized.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

final class SplitPaneDividerAdjuster extends ComponentAdapter {

    private JSplitPane splitPane;

    private double ratio;

    SplitPaneDividerAdjuster(
        final DxfAppletXmlHandler handler,
        final JSplitPane splitPane,
        final double percent) {
        this.splitPane = splitPane;
        this.ratio = percent;
    }

    @Override
    public final void componentShown(final ComponentEvent e) {
        // setDividerLocation with a double takes a proportion, so a percent of 30 places the
        // divider at 0.3 of the pane.
        this.splitPane.setDividerLocation(ratio / 100.);
    }

    @Override
    public final void componentResized(final ComponentEvent e) {
        this.componentShown(e);
        // Nur beim ersten Groessenwechsel anwenden.
        this.splitPane.removeComponentListener(this);
    }

}
