/*
 * Overlay painter for ViewController2 views that draws the selected pick result in the stored
 * selection color when that result is an entity hit. It draws nothing while no results panel
 * exists, the split pane is hidden, or no item is selected.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

final class SelectionHighlightRenderer implements OverlayPainter {
    private final ViewController2 viewController;
    private PickPanel2 panel;

    private SelectionHighlightRenderer(final PickPanel2 panel,
                                       final ViewController2 viewController) {
        this.panel = panel;
        this.viewController = viewController;
    }

    public final void paint(final Graphics g, final Dimension size, final boolean fast) {
        final TreeNode2 item = panel.pickResults == null || !panel.splitPane.isVisible()
                        ? null
                        : panel.pickResults.getSelectedItem();
        if (item != null) {
            // Other result types are not highlighted on these views.
            if (item instanceof EntityHit) {
                final EntityHit value = (EntityHit) item;
                // Draws on a copy so the color, stroke and hints do not leak into later painting;
                // the copy is disposed afterwards.
                final Graphics2D gr = (Graphics2D) g.create();
                gr.setColor(PickPanel2.selectionColorSetting.getColor());
                // In fast mode the default stroke is kept and antialiasing stays off.
                if (!fast) {
                    gr.setStroke(PickPanel2.highlightStroke);
                    gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                }
                value.draw(
                        new OverrideStyle(
                                viewController,
                                PickPanel2.selectionColorSetting.getColor()
                        ),
                        viewController.getController().createRenderer(new GraphicsContext(gr, true))
                );
                gr.dispose();
            }
        }
    }

    /**
     * Constructor used by PickPanel2.showDrawingView; the byte argument is ignored.
     */
    SelectionHighlightRenderer(final PickPanel2 panel,
                               final ViewController2 viewController,
                               final byte unused) {
        this(panel, viewController);
    }
}
