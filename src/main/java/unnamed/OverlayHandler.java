/*
 * Connects the text search bar to the drawing view. select brings a matched text item into view,
 * paintMatches draws every match with the current one in different colours, and getMatchRegion
 * reports a match's bounds. All three treat each match's entry as a TextItem and use the view's
 * DXF model renderer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;

final class OverlayHandler implements SearchHost
    {
    private final ViewController view;
    private ManipulatorOverlay overlay;

    OverlayHandler(ManipulatorOverlay overlay,
                   ViewController view)
        {
        this.overlay = overlay;
        this.view = view;
        }

    public final void select(SearchMatch match)
        {
        TextItem item = (TextItem) match.entry;
        Renderer renderer = this.view.getRenderer(RenderKind.DXF_MODEL);
        // When the view supports rotation, it is first turned to the item's descent rotation, and
        // the renderer is fetched again afterwards so the bounds reflect that rotation.
        if (this.view.hasRotation())
            {
            Rotation rot = item.getDescentTransform();
            if (!rot.equals(view.getRotation2()))
                {
                view.setRotationTo(rot);
                }
            renderer = this.view.getRenderer(RenderKind.DXF_MODEL);
            }
        renderer.setClipping(true);
        Extent extent = item.getBounds(renderer, match.finder);

        if (extent.isValid())
            {
            Dimension d = this.view.getViewSize();
            Vector3d minVector = extent.getMin();
            Vector3d maxVector = extent.getMax();
            Vector22 span = maxVector.minus(minVector);

            // An item that is already fully on screen and larger than minimalTextSize in both
            // directions needs no move, only a repaint.
            if (minVector.x >= 0 && maxVector.x < d.width &&
                    minVector.y >= 0 && maxVector.y < d.height &&
                    Math.min(span.x, span.y) > overlay.minimalTextSize)
                {
                overlay.repaintHost();
                return;
                }

            overlay.repaintHost();
            Vector3d center = extent.getCenter();

            // Zoom is needed when the item is too small in either direction or is wider or taller
            // than the view; otherwise centring alone is enough.
            int dodzoom = (Math.min(span.x, span.y) <= overlay.minimalTextSize
                    || span.x > d.width
                    || span.y > d.height) ? 1 : 0;

            this.view.setCenter(d.width / 2 - (int) Math.round(center.x),
                    d.height / 2 - (int) Math.round(center.y),
                    dodzoom == 0);

            if (dodzoom != 0)
                {
                // Zoom is the ratio of span to minimalTextSize. With minimalTextSize 10 and a span
                // of 5 by 20 it is min(0.5, 2) = 0.5, so the view zooms by 2 around its centre.
                // With a span of 0 by 4, the maximum, 0.4, is used instead.
                double zoomX = span.x / overlay.minimalTextSize;
                double zoomY = span.y / overlay.minimalTextSize;
                double zoom = Math.max(zoomX, zoomY);
                if (span.x != 0 && span.y != 0)
                    {
                    zoom = Math.min(zoomX, zoomY);
                    }
                this.view.zoomAt(1 / zoom, new Point(d.width / 2, d.height / 2), true);
                }
            }
        }

    public final void paintMatches(Painter painter, Collection list, int index)
        {
        if (list.isEmpty())
            {
            return;
            }

        Renderer renderer = this.view.createRenderer(new DirectDrawer(painter));

        int i = 0;

        for (Iterator it = list.iterator(); it.hasNext(); i++)
            {
            SearchMatch match = (SearchMatch) it.next();
            ((TextItem) match.entry).paint(renderer, match.finder,
                    (i == index) ? overlay.currentHighlightColor : overlay.highlightColor,
                    (i == index) ? overlay.borderColor : overlay.textColor);
            }
        }

    public final Extent getMatchRegion(SearchMatch match)
        {
        TextItem item = (TextItem) match.entry;
        Renderer renderer = this.view.getRenderer(RenderKind.DXF_MODEL);
        return item.getBounds(renderer, match.finder);
        }

    public final Drawing2 getSearchContext()
        {
        return view;
        }
    }
