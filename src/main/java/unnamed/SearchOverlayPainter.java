/*
 * Overlay that, while the search bar is enabled, lets the host paint all matches clipped to the
 * view. It then draws a rounded "position/count" label just below the current match's region,
 * placed from the match extent and the font's string bounds.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/** Adds marker information on top of the display for search results */
final class SearchOverlayPainter implements OverlayPainter {
    private TextSearchBar search;

    SearchOverlayPainter(TextSearchBar search) {
        this.search = search;
    }

    public final void paint(Graphics g, Dimension size, boolean showIntermediate) {
        if (!this.search.isEnabled()) return;

        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        Java2DRenderer wrapped = new Java2DRenderer(g2);
        // The clip rectangle spans the whole overlay size, so match drawing is cut at the view's
        // edges.
        ClipPainter p = new ClipPainter(wrapped, 0, 0, size.width, size.height);
        this.search.host.paintMatches(p, this.search.matches, this.search.currentIndex);
        // The label needs a text paint and a current index inside the list; after a refresh with
        // no selection the index is -1, so no label is drawn.
        if (this.search.matchTextPaint != null && this.search.currentIndex >= 0 &&
                this.search.currentIndex < this.search.matches.size()) {

            SearchMatch sm = (SearchMatch) this.search.matches.get(this.search.currentIndex);
            Extent ext = this.search.host.getMatchRegion(sm);
            if (ext.isValid()) {
                final int margin = 4;

                // The position is 1-based: index 2 of 17 matches reads "3/17".
                String copy = Integer.toString(this.search.currentIndex + 1) + "/" + this.search.matches.size();
                Graphics2D gtext = (Graphics2D)g.create();
                gtext.setFont(new Font("SansSerif", Font.BOLD, 16));
                FontMetrics fm = gtext.getFontMetrics();
                Rectangle2D bounds = fm.getStringBounds(copy, gtext);
                double x = ext.getMin().x + margin + bounds.getMinX();
                // Subtracting the bounds' minimum Y, usually minus the ascent, lowers the baseline
                // so the text top sits margin + 2 pixels under the extent's maximum y.
                double y = ext.getMax().y + margin + 2 - bounds.getMinY();

                // The box starts 2 pixels under the extent and adds the margin on each side; for
                // example, 40 by 19 text gives a 48 by 27 box.
                bounds.setFrame(ext.getMin().x, ext.getMax().y + 2, bounds.getWidth() + 2 * margin, bounds.getHeight() + 2 * margin);
                Rectangle iBounds = bounds.getBounds();

                if (this.search.backgroundPaint != null) {
                    gtext.setPaint(this.search.backgroundPaint);
                    gtext.fillRoundRect(iBounds.x, iBounds.y, iBounds.width, iBounds.height, margin * 2, margin * 2);
                }
                if (this.search.borderPaint != null) {
                    gtext.setPaint(this.search.borderPaint);
                    gtext.drawRoundRect(iBounds.x, iBounds.y, iBounds.width, iBounds.height, margin * 2, margin * 2);
                }
                gtext.setPaint(this.search.matchTextPaint);
                gtext.drawString(copy, (int) x, (int) y);
                // Disposing the created copy keeps its font and paint changes out of g.
                gtext.dispose();
            }
        }
    }
}
