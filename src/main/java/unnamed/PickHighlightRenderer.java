/*
 * Paints the selected pick result over a document view. It draws nothing unless a results panel
 * exists, the split pane is visible and an item is selected. Group wrappers draw onto an image
 * canvas using the view's rotation. Entity hits draw only on DxfView views, through a graphics
 * painter wrapped in a drawer transformed by that rotation. Both paths use the shared selection
 * color and skip the wide stroke and antialiasing when fast is true.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

final class PickHighlightRenderer implements OverlayPainter {
    private final ViewBase view;
    private PickPanel2 panel;

    private PickHighlightRenderer(final PickPanel2 panel, final ViewBase view) {
        this.panel = panel;
        this.view = view;
    }

    public final void paint(final Graphics g, final Dimension size, final boolean fast) {
        // Hiding the split pane also hides the highlight, even if an item stays selected.
        final TreeNode2 item = panel.pickResults == null || !panel.splitPane.isVisible()
                ? null
                : panel.pickResults.getSelectedItem();
        if (item != null) {
            if (item instanceof DrawableGroupWrapper) {
                final DrawableGroupWrapper viewItem = (DrawableGroupWrapper) item;
                // Draws on a copy so the stroke and hints do not leak into later painting; the
                // copy is disposed after drawing.
                final Graphics2D gr = (Graphics2D) g.create();
                if (!fast) {
                    gr.setStroke(PickPanel2.highlightStroke);
                    gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                }
                viewItem.draw(new OverrideStyle(view,
                                PickPanel2.selectionColorSetting.getColor()),
                        new ImageCanvas(gr, new Rectangle(size), true),
                        view.getController().getRotation2());
                gr.dispose();
            } else if (item instanceof EntityHit
                    && view instanceof DxfView) {
                final EntityHit entry = (EntityHit) item;
                final DxfView dxfView = (DxfView) view;
                final Graphics2D gr = (Graphics2D) g.create();
                if (!fast) {
                    gr.setStroke(PickPanel2.highlightStroke);
                    gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                }
                entry.draw(new OverrideStyle(dxfView,
                                PickPanel2.selectionColorSetting.getColor()),
                        new TransformedDrawer(
                                new DelegatingDrawer(
                                        new GraphicsPainter(gr,
                                                new Rectangle(size),
                                                true)),
                                new AffineMatrix2(
                                        dxfView.getController().getRotation2())));
                gr.dispose();
            }
        }
    }

    /**
     * Constructor used by PickPanel2.showView; the byte argument is ignored.
     */
    PickHighlightRenderer(final PickPanel2 panel, final ViewBase view, final byte unused) {
        this(panel, view);
    }
}
