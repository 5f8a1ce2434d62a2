/*
 * Each time it fires, steps to the next of the pane's picked entities, wrapping at the end, and
 * zooms the pick view to a frame around that entity. It rebuilds the entity's drawing path from
 * its ancestry, draws that path into a BoundsCollector through the view's renderer to measure it,
 * then zooms to a rectangle twice the measured width and height, centred on the entity. The count
 * label shows the 1-based position, a no-bounds note when nothing was measured, or ?/? when there
 * are no picks, no pick view, or no document or entity nodes in the path.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Action that zooms to the next of the picked entities.
 */
final class ZoomToItemAction extends I18nAction
{
    private MultiViewPane viewer;


    ZoomToItemAction(MultiViewPane pane, String actionName)
    {
        super(actionName);
        viewer = pane;
        this.setEnabled(false);
    }


    public final void actionPerformed(ActionEvent e)
    {
        EntityHit[] picks = MultiViewPane.getPickedEntities(viewer);

        // Without picks or a pick view there is nothing to zoom to, so only the label is set.
        if ((picks == null)
        || (MultiViewPane.getPickView(viewer) == null)) {
            MultiViewPane.getCountLabel(viewer).setText("?/?");
            return;
        }

        // cycle through the picked entities
        MultiViewPane.setPickIndex(viewer, (MultiViewPane.getPickIndex(viewer) + 1) % picks.length);
        // With 3 picks and index 2, the new index is (2 + 1) % 3 = 0, back at the first pick.
        EntityHit pick = picks[MultiViewPane.getPickIndex(viewer)];
        TreeNode2[] ancestry = pick.getAncestry();

        List itemPath = new ArrayList(ancestry.length);
        DxfDocument doc = null;
        // EntityHit nodes form the drawing path in ancestry order; a LayerItem supplies the
        // document, and if there are several, the last one found wins.
        for (TreeNode2 i : ancestry) {
            if (i instanceof EntityHit) {
                itemPath.add(i);
            }
            else if (i instanceof LayerItem) {
                doc = i.getSource();
            }
        }

        if ((doc == null) || itemPath.isEmpty()) {
            MultiViewPane.getCountLabel(viewer).setText("?/?");
            return;
        }

        BoundsCollector collector = new BoundsCollector();
        Renderer renderer = MultiViewPane.getPickView(viewer).getController().createRenderer(collector);
        renderer.setClipping(true);

        // Drawing starts at the document's root layer so the collector receives the geometry of
        // the whole path.
        EntityHit.drawEntities(itemPath, BasicStyle.BLACK_SHOW_ALL,
            renderer, doc.getRootLayer(), DxfColor.WHITE);

        Extent bounds = collector.getPath();
        // Invalid bounds keep the current zoom, log the last entity's user data and show the
        // position with a no-bounds note, e.g. 2/5 followed by the message.
        if (!bounds.isValid()) {
            EntityHit lastHit = (EntityHit) itemPath.get(itemPath.size() - 1);
            Debug.warn("Empty bounds for selected item %0!", lastHit.entity.getUserData());
            MultiViewPane.getCountLabel(viewer).setText(
                String.format("%d/%d [%s]", MultiViewPane.getPickIndex(viewer) + 1, picks.length,
                    ResourceManager.getString("msgNoBounds")));
            return;
        }

        Vector3d min = bounds.getMin();
        Vector3d max = bounds.getMax();
        Vector3d center = bounds.getCenter();
        Vector22 size = max.minus(min);
        // targetMin = center - size and targetMax = center + size; for min (0,0) and max (4,2) the
        // centre is (2,1), giving the rectangle at (-2,-1) with width 8 and height 4.
        Vector3d targetMin = center.copyPlus(min.minus(max));
        Vector3d targetMax = center.plus(size);

        MultiViewPane.getPickView(viewer).getController().zoomTo(new Rectangle2D.Double(targetMin.x, targetMin.y,
        targetMax.x - targetMin.x, targetMax.y - targetMin.y), false, true);
        // The label shows the 1-based position, e.g. 1/3 after stepping to index 0.
        MultiViewPane.getCountLabel(viewer).setText(
            String.format("%d/%d", MultiViewPane.getPickIndex(viewer) + 1, picks.length));
    }
    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
